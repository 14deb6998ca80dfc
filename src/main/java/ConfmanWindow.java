/*
 * Builds and runs the main application window. While it builds, an about window is shown; the
 * constructor sets the look and feel, reads the icon path from the registry, builds the menus,
 * status line, action buttons and conference list, and registers the window with the network
 * dispatcher as a user client. Remote events arrive through the CC_UserClient methods, and
 * incoming invitations are handled on separate threads that prompt the user with a 30-second
 * timeout. Conference windows report themselves through registerConferenceWindow and
 * unregisterConferenceWindow, which keep m_conferenceWindows and the list in step. One instance is
 * kept in a static field for getInstance, and a background thread refreshes the MBone session
 * directory every two minutes.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import rvs.roi.NetworkHandler;
import rvs.roi.ObjectRef;
import rvs.roi.Referenceable;

public class ConfmanWindow extends DeiconifyFrame implements WindowListener, CC_UserClient, Referenceable {
	
	/**
	 * Reference returned by register on the dispatcher's CC_UserClient stub; getObjectRef hands it
	 * out so remote parties can address this window.
	 */
	ObjectRef m_ref;
	NetworkHandler m_net;

	JMenuBar m_menuBar;
	JMenuItem m_miQuit;
	JMenuItem m_miAbout;
	JMenuItem m_miHelp;

	Led m_statusLight;
	/**
	 * Count of setStatus calls not yet matched by unsetStatus; the light is switched back on while
	 * it stays above zero.
	 */
	int m_statusLightCounter = 0;
	JLabel m_statusText;
	
	String m_iconPath;
	
	Date m_expireDate;

	AddressBookEditWindow m_phoneBook;

	ConferenceWindow m_activeConference;

	MBoneSessDirSwingWindow m_mboneWindow;

	ServerConnection m_serverConnection;
	ConfigurationWindow m_configurationWindow;

	/**
	 * ConferenceWindow objects in the order they registered; list row i shows element i, so the
	 * model and the double-click handler both index this vector directly.
	 */
	Vector m_conferenceWindows;
	
	Icon m_confmanIcon;

	/**
	 * Set at the start of the constructor, before anything can call getInstance, so calls made
	 * during construction, such as DeiconifyFrame.setVisible asking for the icon path, get this
	 * window instead of building a second one.
	 */
	static ConfmanWindow m_confmanWindow = null;
    static Applet applet = null;
	
	ConfmanWindow (String title, Applet ap) {
		super(title);
		m_confmanWindow = this;
		log(10,"System is: " + System.getProperties().getProperty("os.name"));

		// Compares the first seven characters of the OS name with "Windows", so any Windows
		// variant gets the native look and feel; a failure is only logged.
		if( System.getProperties().getProperty("os.name").regionMatches(0,"Windows",0,7) ){
			try {
			  UIManager.setLookAndFeel( 
				"com.sun.java.swing.plaf.windows.WindowsLookAndFeel"		
			  ); 		  
			} catch(Exception e) {
			  log(10,"UIManager.setLookAndFeel: " + e);
			}
		}

		// Must be read before the first setVisible, because DeiconifyFrame.setVisible builds the
		// frame icon from getIconPath.
		m_iconPath = ServerConnection.getInstance().m_registryAccess.getItemString(
			"\\RVS\\Confman2\\System\\IconPath"
		);

		m_confmanIcon = new ImageIcon(m_iconPath + "/Titel.gif");

		/**
		 * Create and display an AboutWindow
		 */
		 
		final JWindow aboutWindow = new JWindow();
		AboutComponent ac = new AboutComponent(m_confmanIcon);
		aboutWindow.getContentPane().add(ac);
		aboutWindow.pack();
		Dimension screenSize = ((aboutWindow.getToolkit()).getScreenSize());
		Dimension labelSize = ac.getPreferredSize();
		// Centers the about window: with a 1024 by 768 screen and a 400 by 300 component it lands
		// at (312, 234).
		aboutWindow.setLocation((screenSize.width - labelSize.width) / 2, (screenSize.height - labelSize.height) / 2);
		aboutWindow.setVisible(true);
		
	m_menuBar = new JMenuBar();
	this.setJMenuBar(m_menuBar);

	JMenu fileMenu = new JMenu("File");
	m_miQuit = new JMenuItem("Quit");
	m_miQuit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK));
	m_miQuit.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		  exitConfman();
		}
	});
	fileMenu.add(m_miQuit);
	m_menuBar.add(fileMenu);

	JMenu helpMenu = new JMenu("Help");
	m_miAbout = new JMenuItem("About Confman");
	m_miAbout.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		  showAbout();
		}
	});
	helpMenu.add(m_miAbout);
	m_miHelp = new JMenuItem("Online Manual");
	m_miHelp.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		  showHelp();
		}
	});
	helpMenu.add(m_miHelp);
	m_menuBar.add(helpMenu);

	/**
	 * Lay out the layout
	 */
	JComponent panel = new JPanel (new BorderLayout());
		
	// Status panel
	JComponent status = new JPanel( new BorderLayout() );
	   
	m_statusLight = new Led (Color.green, Color.red, true);
	m_statusText = new JLabel();
	m_statusText.setHorizontalAlignment( SwingConstants.LEFT);
	status.add("West",m_statusLight);
	status.add("Center",m_statusText);
	// The counter goes to 1 here; the unsetStatus at the end of the constructor brings it back to
	// 0.
	setStatus("Initializing Confman...");
	panel.add("South",status);

	getContentPane().add(panel);
	
	pack();
		
	// Lets Check Expire Date, so if it`s out of valid time, user cannot start it
	if(checkExpireDate()) {
	  // raise error dialog and exit
	  JOptionPane.showMessageDialog(this,
		  "This version of Confman has expired.\nPlease obtain a newer version from http://www.confman-vendor.example."
						   , Confman.m_version+" has expired", JOptionPane.ERROR_MESSAGE);
	  this.exitConfman();
	}
	
	NetworkHandler dispatcher = ServerConnection.getInstance().m_dispatcher;
	if( ap != null ){
		ConfmanWindow.applet = ap;
	}
	// The reference returned by this registration is what getObjectRef gives out later.
	m_ref = (dispatcher.getStub("CC_UserClient")).register( this );
	m_net = dispatcher;

	JComponent buttonPanel = new JPanel (new TableLayout(1, 0));
	JButton buttonCall = new JButton ("Call");

	buttonCall.setSize(new Dimension (50, 50));
	buttonCall.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		  makeCall();
		}
		});
	buttonPanel.add (buttonCall);
	// Created here so the update thread started below finds a non-null window and keeps looping.
	m_mboneWindow = new MBoneSessDirSwingWindow("MBone Session Directory");	 
	
	/* create new thread for session directory updates */
	Thread mboneThread = new Thread (new ConfmanWindow.MBoneDirUpdateThread());
	mboneThread.start();
	
	JButton buttonMBone = new JButton ("MBone");
	buttonMBone.setSize(new Dimension (50, 50));
	buttonMBone.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
		openMBone();
	  }
	});
	buttonPanel.add (buttonMBone);

	m_phoneBook = new AddressBookEditWindow ("Phone book");
	JButton buttonPhoneBook = new JButton ("Phone book");
	buttonPhoneBook.setSize(new Dimension (50, 50));
	buttonPhoneBook.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
		openPhonebook();
	  }
	});
	buttonPanel.add (buttonPhoneBook);

	m_configurationWindow = new ConfigurationWindow ();
	JButton buttonConfiguration = new JButton ("Configuration");
	buttonConfiguration.setSize(new Dimension (50, 50));
	buttonConfiguration.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
		openConfiguration();
	  }
	});
	buttonPanel.add (buttonConfiguration);

	panel.add ("North", buttonPanel);

	m_conferenceWindows = new Vector();
	final ConferenceWindowListModel conferenceListModel = new ConferenceWindowListModel(this);
	m_conferenceList = new JList(conferenceListModel);
	// Make our life easier and improve performance
	String s = "This is a name that should be long enough";
	// With a prototype value the list sizes every row from this one string instead of measuring
	// each conference name.
	m_conferenceList.setPrototypeCellValue(s);
	m_conferenceList.setCellRenderer(new ConferenceWindowCellRenderer(this));
	JScrollPane conferenceScrollPane = new JScrollPane(m_conferenceList);
	m_conferenceList.addMouseListener(new MouseAdapter() {
		public void mouseClicked(MouseEvent me) {
		  if (me.getClickCount() == 2) {
		// Double-clicked: bring up the selected conference window
			Point p = me.getPoint();
			// locationToIndex returns -1 when the list is empty, hence the check; the index
			// doubles as a position in m_conferenceWindows because the model reads that vector in
			// the same order.
			int index = m_conferenceList.locationToIndex(p);
			if (index >= 0) {
			  ConferenceWindow cw = (ConferenceWindow) m_conferenceWindows.elementAt(index);
			  cw.setVisible(true);
			}
		  }
		}
	});
	panel.add("Center", conferenceScrollPane);

	 // Besides this adapter, the frame registers itself as listener below: its windowClosing
	 // disposes the frame, and windowClosed then runs exitConfman, which calls closeAllConferences
	 // again before the process exits.
	 addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent we) {
		  log(1, "Received close event, shutting down all "
			 + "remaining conferences ("
			 + m_conferenceWindows.size() + ")");
		  closeAllConferences();
		}
	  });
	 
	pack();

	addWindowListener (this);
	// until about window makes it's magic
	aboutWindow.setVisible(false);
	// show / hide are now depricated, so we use this
	this.setVisible(true);
	// Balances the setStatus made while the status panel was built.
	unsetStatus();
	}
	
	
	/**
	 * Polls the session directory every 120 000 ms while m_mboneWindow is set; an interrupt only
	 * cuts the current wait short, and the field is checked again after the sleep in case it was
	 * cleared meanwhile.
	 */
	class MBoneDirUpdateThread implements Runnable {
		public void run() {
		  while (m_mboneWindow != null) {
			try {
			  Thread.sleep(1000*120); /* wait 2 minutes */
			} catch (InterruptedException ie) {
			}
			if (m_mboneWindow != null) {
			  log(1, "Updating Session Directory");
			  m_mboneWindow.requestSessions();
			}
		  }
		  log(1, "Leaving MBoneDirUpdateThread::run()");
		}
	 }

	/**
	 * Hands the invitation to its own thread so the blocking question asked there does not hold up
	 * the thread that delivered the call.
	 */
	public void callIndication(Conference conf)
	{
		Thread callThread = new Thread (new CallIndicationThread (conf));
		callThread.start();
	}
	
	public class CallIndicationThread implements Runnable
	{
		Conference m_conference;

		/**
		 * Declines the conference with reason "Timeout" and disposes its window unless it is
		 * interrupted within 30 seconds; an interrupt means the user answered and ends it without
		 * action.
		 */
		public class CallIndicationTimer implements Runnable {

			ConferenceWindow m_cw;
			JDialog m_dlg;

			public CallIndicationTimer (ConferenceWindow cw, JDialog dlg) {
				m_cw = cw;
				m_dlg = dlg;
			}

			public void run() {
				try {
					Thread.sleep (30*1000); /* wait 30 seconds */
				}
				catch (InterruptedException ie) {
					return; // the user answered in time
				}
				m_cw.m_conference.decline("Timeout");
				m_cw.dispose();
			}

		}

		public CallIndicationThread(Conference conference)
		{
			m_conference = conference;
		}

		public void run()
		{
			// The window is created and registered with the conference before the user is asked,
			// so the later dialogOk or dialogCancel acts on a window already bound to it.
			ConferenceWindow cw = new ConferenceWindow(m_conference, m_conference.getParameter("title"), m_net);
			// register this user with this conference
			m_conference.registerUserClient (cw);

			// retrieve memberlist and form the display string for the OptionPane
			CMemberList memberList = m_conference.getMemberList ();

			String members = new String();
			// Builds one line per participant, skipping the entry marked m_thatsMe; with members
			// A, B and the local user it yields "A\nB\n".
			for (int i=0; i<memberList.m_memberList.size(); i++)
			{
				if (!((CMember)memberList.m_memberList.elementAt(i)).m_thatsMe)
				members += ((CMember)memberList.m_memberList.elementAt(i)).m_identifier + "\n";
			}
			
			// Started before the blocking question and interrupted right after it returns, so the
			// timeout fires only if the prompt stays open for 30 seconds.
			Thread timerThread = new Thread (new CallIndicationTimer (cw, null));
			timerThread.start();

			// ask the user if (s)he wants to attend the conference
			int selValue = JOptionPane.showConfirmDialog(cw, "You are invited to a conference with\n" + members + "Do you want to join?", "Conference invitation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

			timerThread.interrupt();

			// Any answer other than Yes, including closing the prompt, counts as declining.
			if (selValue == JOptionPane.YES_OPTION)
			{
			  // User accepted
			  cw.dialogOk();
			}
			else
			{
			  // User declined
			  cw.dialogCancel();				
			}
		}

	}

		
	// XXX: Choose a time period that is appropriate in order not to frighten almost every user
	boolean checkExpireDate() {
	  Calendar cal = Calendar.getInstance();
	  cal.set(1999, 5, 1, 0, 0, 0);
	  m_expireDate = cal.getTime();
	  
	  return(false);
	}
	
	/**
	 * Always takes index 0 and relies on closeConference taking that window out of
	 * m_conferenceWindows, for example through unregisterConferenceWindow; the loop ends only when
	 * the vector is empty.
	 */
	public void closeAllConferences() {
	  while (m_conferenceWindows.size() > 0) {
		ConferenceWindow cw = (ConferenceWindow)
		  m_conferenceWindows.elementAt(0);
		cw.closeConference();
	  }
	}
	
	/**
	 * Shows the message in a modal dialog, ignores type and returns 0.
	 */
	public int errorIndication (int type, String errorMessage){
	  JOptionPane.showMessageDialog(this, errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
	  return ( 0 );
	}
	
	/**
	 * Conferences are closed before the core system is destroyed; the core system field is cleared
	 * so a repeated call skips destroy, and System.exit(0) ends the process.
	 */
	public void exitConfman() {
	  closeAllConferences();
	  if (Confman.m_coreSystem != null) {
		Confman.m_coreSystem.destroy();
		Confman.m_coreSystem = null;
	  }
	  System.exit(0);
	}
	
	public String getIconPath(){
	  return ( m_iconPath );
	}
	
	/**
	 * Creates the window lazily with the version string as title and no applet; since the
	 * constructor stores itself first, a call made during construction returns the instance being
	 * built.
	 */
	public static ConfmanWindow getInstance(){
	  if ( m_confmanWindow==null ){
		m_confmanWindow = new ConfmanWindow(Confman.m_version,null);
	  }
	  return ( m_confmanWindow );	
	}

	public ObjectRef getObjectRef() {
	  return ( m_ref );
	}
	
	/**
	 * Levels below 10 are dropped, 10 and up print to standard output, and 100 and up also raise a
	 * modal error dialog; log(1, ...) therefore prints nothing.
	 */
	public void log (int level, String msg){
	  if ( level>=10 ){
		System.out.println(msg);
	  }
	  if ( level>=100 ){
		JOptionPane.showMessageDialog(this, msg, "Critical error", JOptionPane.ERROR_MESSAGE); 
	  }
	}
	
	/**
	 * The status light is lit while the phone wizard is being constructed and switched off
	 * afterwards.
	 */
	public void makeCall()
	{
		getInstance().setStatus("Opening Phonewizard...");
		new PhoneWizard();
		getInstance().unsetStatus();
	}
	
	public void mediaIndication(CMedia media, CMember member, int event)
	{
	  log(1,"nothing to do");
	}
	
	public void memberIndication(CMember member, int event)
	{
	  log(1,"nothing to do");
	}
	
	/**
	 * Each open method builds its window on demand when the field is null and then shows it.
	 */
	public void openConfiguration()
	{
	  if (m_configurationWindow == null) m_configurationWindow = new ConfigurationWindow ();
	  m_configurationWindow.showWindow();
	}
	
	public void openMBone()
	{
	  if (m_mboneWindow == null) m_mboneWindow = new MBoneSessDirSwingWindow("MBone Session Directory");
	  m_mboneWindow.setVisible(true);
	  // The session server is set and a fresh list is requested every time the window is opened,
	  // not only on first use.
	  m_mboneWindow.setSessionServer(ServerConnection.getInstance());
	  m_mboneWindow.requestSessions();  /* Request list of sessions */
	}

	public void openPhonebook() {
	  if (m_phoneBook == null)
		m_phoneBook = new AddressBookEditWindow ("Phone book");
	  m_phoneBook.showMe();
		
	}
	
	/**
	 * The vector does not notify the list, so invalidate is called after each change to redraw the
	 * rows.
	 */
	public void registerConferenceWindow(ConferenceWindow cw) {
	  log(1, "Adding new conference, current count is "
		  + m_conferenceWindows.size());
	  m_conferenceWindows.addElement(cw);
	  ((ConferenceWindowListModel)
	   m_conferenceList.getModel()).invalidate();
	}
	
	/**
	 * The text is replaced, not stacked: two nested setStatus calls show the second text, and the
	 * counter goes from 0 to 2.
	 */
	public void setStatus(String s){
	m_statusLight.setState(false);
	m_statusLightCounter++;
	m_statusText.setText(s);
	
	m_statusLight.setState( true );

	m_statusLight.updateUI();
	m_statusText.updateUI();
	}

	public void showAbout() {
	  // Modal, so setVisible below blocks until the Ok button hides the dialog.
	  final JDialog dialog = new JDialog(this, "About " + Confman.m_version, true);
	  dialog.getContentPane().setLayout(new BorderLayout());
	  dialog.getContentPane().add(new AboutComponent(m_confmanIcon), BorderLayout.CENTER);
	  JButton close = new JButton("Ok");
	  close.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
		  }
		});
	  dialog.getContentPane().add(close, BorderLayout.SOUTH);

	  dialog.pack();
	  dialog.setVisible(true);
	}

	
	public void showConfmanWindow(boolean b) {
	  this.setVisible(b);
	}
	
	public void showHelp() {
	  // Two-element command: the program to run and the manual address passed as its single
	  // argument.
	  String command[] = new String[2];
	  RegistryEntry[] entries = new RegistryEntry[2];
	  entries[0] = new RegistryEntry ("\\RVS\\Confman2\\System\\NetscapePath", null);
	  entries[1] = new RegistryEntry ("\\RVS\\Confman2\\System\\ManualUrl", null);
	  // An entry whose m_item comes back null falls back to the built-in default program name or
	  // manual address.
	  entries = ServerConnection.getInstance().m_registryAccess.fillEntries(entries);
	  if (entries[0].m_item != null)
		command[0] = entries[0].m_item.getStringValue();
	  else
		command[0] = "netscape";
	  if (entries[1].m_item != null)
		command[1] = entries[1].m_item.getStringValue();
	  else
		command[1] = "http://www.confman-vendor.example/products/confman/v2.0/bhb";

	  try {
		Runtime.getRuntime().exec(command);
	  }
	  catch (Exception e) {
		// Failures of exec, such as a missing program, are reported to the user instead of
		// propagating.
		JOptionPane.showMessageDialog(this, "Could not start Netscape", "Error", JOptionPane.ERROR_MESSAGE);
	  }
	}
	
	/**
	 * Unlike callIndication, this joins at once without asking and disables the invite button on
	 * the new window.
	 */
	public void startCallIndication(Conference conf) {
	  ConferenceWindow cw;
	  log(1,"startCallIndication");
	  
	  cw = new ConferenceWindow ( conf, conf.getParameter("title"), m_net );
	  
	  // register this user with this conference
	  conf.registerUserClient (cw);
	  
	  cw.dialogOk();   // skip conference invite
	  cw.disableInviteButton();

	}
	
	public void statusIndication(int status) {
	  log(1,"nothing to do");
	}

	public void unregisterConferenceWindow(ConferenceWindow cw) {
	  log(1, "Removing conference, current count is "
		  + m_conferenceWindows.size());
	  // removeElement returns false when the window is not in the vector; that case is printed,
	  // since level 10 reaches standard output, and the list is refreshed anyway.
	  if (!m_conferenceWindows.removeElement(cw)) {
		log (10, "ConfmanWindow::unregisterConferenceWindow(): tried to remove an unknown Conference window !");
	  }
	  ((ConferenceWindowListModel)
	   m_conferenceList.getModel()).invalidate();
	}

	/**
	 * Clears the text and decrements the counter; if nested setStatus calls are still outstanding,
	 * for instance the counter going from 2 to 1, the light is switched back on.
	 */
	public void unsetStatus() {
	m_statusLight.setState( false );
	m_statusText.setText( " " );
	m_statusLightCounter--;
	if( m_statusLightCounter > 0 ){
	  m_statusLight.setState(true);
	}
	}
		
	public void windowActivated(WindowEvent we) {}
	/**
	 * Reached after windowClosing disposes the frame, so closing the main window ends the whole
	 * program.
	 */
	public void windowClosed(WindowEvent we) {
	  exitConfman();
	}  
	public void windowClosing(WindowEvent we) { 
	  dispose();
	}
	
	public void windowDeactivated(WindowEvent we) { }
	public void windowDeiconified(WindowEvent we) { }
	
	public void windowIconified(WindowEvent we) {
	}
	public void windowOpened(WindowEvent we) {}

	JList m_conferenceList;

	/**
	 * A single label is reused for every row; setOpaque is needed for its background colour to be
	 * painted.
	 */
	static class ConferenceWindowCellRenderer extends JLabel
	  implements ListCellRenderer {
	  private final ConfmanWindow confman;

	  ConferenceWindowCellRenderer(ConfmanWindow confman) {
	// Don't paint behind the component
	setOpaque(true);
	this.confman = confman;
	  }

	  // This is the only method defined by ListCellRenderer.
	  // We just reconfigure the JLabel each time we're called.
	  public Component getListCellRendererComponent(
												JList list,
												Object value,            // value to display
												int index,               // cell index
												boolean isSelected,      // is the cell selected
												boolean cellHasFocus     // the list and the cell have the focus
												) {
	// Selected rows are white on blue, others black on white; the text is the conference name that
	// the model returns.
	setBackground(isSelected ? Color.blue : Color.white);
	setForeground(isSelected ? Color.white : Color.black);
	setText(value.toString());
	return (this);
	  }
	}

	/**
	 * Reads the owner's m_conferenceWindows on each call rather than keeping a copy, so it must be
	 * invalidated after the vector changes.
	 */
	static class ConferenceWindowListModel extends AbstractListModel {
	  private final ConfmanWindow confman;

	  ConferenceWindowListModel(ConfmanWindow confman) {
	this.confman = confman;
	  }

	  public Object getElementAt(int i) {
	ConferenceWindow cw = (ConferenceWindow)
	  confman.m_conferenceWindows.elementAt(i);
	return (cw.getConferenceName());
	  }

	  public int getSize() {
	// Returns 0 while the vector has not been created.
	if (confman.m_conferenceWindows == null) return(0);
	return (confman.m_conferenceWindows.size());
	  }

	  public void invalidate() {
	fireContentsChanged(this, 0, getSize());
	  }

	}

}
