/*
 * Builds and drives the Swing window for one conference: a title row with an online clock, a
 * member table, a column of media toggle buttons, and buttons to continue, pause, close and
 * invite. The window registers itself with the network handler as a CC_UserClient. Incoming
 * status, member and media indications then enable or disable controls, update the table and show
 * notices. User actions flow the other way, calling cont, pause, startMedia, stopMedia,
 * memberLeave, accept or decline on the Conference. Media buttons, their listeners and the media
 * list are parallel Vectors matched by index, and the table reads each member's tool state Vector
 * straight from the shared member list.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.ImageObserver;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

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
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import rvs.roi.NetworkHandler;
import rvs.roi.ObjectRef;
import rvs.roi.Referenceable;

//
// The window in the UI which shows the conference
//
public class ConferenceWindow extends DeiconifyFrame
    implements CC_UserClient, Referenceable, DialogListener
{
    /**
     * The conference this window controls; its member and media lists back the table and the media
     * panel, and every user action is forwarded to it.
     */
    Conference m_conference;

    // menu stuff
    JMenuBar m_menuBar;
    JMenuItem m_miNew;
    JMenuItem m_miPrint;
    JMenuItem m_miClose;
    JMenuItem m_miProperties;
    JMenuItem m_miHelpAbout;
    JMenuItem m_miHelpContents;

    // buttons
    JButton m_continueButton;
    JButton m_pauseButton;
    JButton m_closeButton;
    JButton m_inviteButton;
    boolean m_inviteButtonIsDisabled;   // if no more possible members to invite

    JTextField m_titleField;
    JTextField m_onlineField;
    JTextField m_startField;
    JTextField m_stopField;
    JLabel m_statusLabel;

    MediaPanel m_mediaPanel;
    TablePanel m_memberTable;

    String m_mailAddress; // mail address of the local member
    /**
     * Receives the online field at construction; it is started when status 3 arrives and
     * interrupted on status 4.
     */
    Timer m_timer;

    // interface stuff
    ObjectRef m_ref;
    NetworkHandler m_net;
    /**
     * The list the buttons follow; refreshMedias replaces it with the conference's current list,
     * and unselectButton searches it so that a match index is also a button index.
     */
    CMediaList m_mediaList;

    /**
     * Filled by MediaPanel in media-list order, so element i here and in m_buttonALList belong to
     * the same media.
     */
    Vector m_buttonList;   // list of JToggleButtons

    Vector m_buttonALList; // List of MediaButtonActionListeners

    // for pending member notifications

    JOptionPane m_dialogPane;
    /**
     * Non-null only while a member notification dialog is open; makeMemberDialog appends to it,
     * and memberIndication clears it together with m_dialogPane once that dialog closes.
     */
    Vector m_dialogStrings;     // strings collected in the pending member dialog


    /**
     * Pairs a toggle button with its media; as an inner class it needs an enclosing
     * ConferenceWindow, and its constructor appends it to that window's m_buttonALList, which must
     * already exist. Its own actionPerformed does nothing; MediaToggleListener supplies the
     * behaviour.
     */
    class MediaButtonActionListener implements ActionListener {
	/**
	 * Overwritten by refreshMedias so the listener acts on the conference's current media object.
	 */
	public CMedia m_media;
	JToggleButton m_button;
	public MediaButtonActionListener(JToggleButton button, CMedia media)
	    {
		m_button = button;
		m_media = media;
   	        m_buttonALList.addElement(this);
	    }
	public void actionPerformed(ActionEvent e)
	    {
	    }
    }

    /**
     * Shows one row per member of the shared CMemberList; addMember, delMember and mediaIndication
     * change that list or its tool states, then call updateUI so the JTable repaints.
     */
    static class TablePanel extends JPanel {
	// the panel containing the member/media table
	private final ConferenceWindow conferenceWindow;
	JTable table;
	CMemberList m_memberList;
	CMediaList m_mediaList;
	String m_defaultMedias;

	public TablePanel(ConferenceWindow cw, CMemberList memberList)
	    {
		conferenceWindow = cw;
		setLayout(new BorderLayout());
		String[] columnNames = {"First Name",
					"Last Name",
					"Mailaddress",
					"Conference Medias"};
		m_memberList = memberList;
		m_mediaList = cw.m_conference.getMediaList();

		// Joins the media names with single spaces, e.g. audio, video, text gives "audio video
		// text"; with one media or none the loop below adds nothing.
		if (m_mediaList.m_mediaList.size() < 1) {
		    ConfmanWindow.getInstance().log(1,"ConferenceWindow.TablePanel: No Medias!!");
		    m_defaultMedias = "";
		}
		else
		{
		    m_defaultMedias = ((CMedia) m_mediaList.m_mediaList.elementAt(0)).m_media;
		}
		for (int i=1; i < m_mediaList.m_mediaList.size(); i++) {
		    CMedia media = (CMedia) m_mediaList.m_mediaList.elementAt(i);
		    m_defaultMedias = m_defaultMedias + " " + media.m_media;
		}
		MemberTableModel model = new MemberTableModel(columnNames, this);
		table = new JTable(model);
		table.setPreferredScrollableViewportSize(new Dimension(200, 100));

		// Column 3 holds each member's tool state Vector, which this renderer draws as icons
		// instead of text.
		TableColumn column = table.getColumnModel().getColumn(3);
		column.setCellRenderer(new MediaTableCellRenderer(this));

		add(new JScrollPane(table), BorderLayout.CENTER);
	    }

	/**
	 * Appends without checking identifiers, so a repeated add event for the same member yields a
	 * second row.
	 */
	public synchronized void addMember(CMember member)
	    {
		m_memberList.m_memberList.addElement(member);
		table.updateUI();
	    }

	/**
	 * Removes only the first member whose identifier matches; if none matches, list and table stay
	 * unchanged.
	 */
	public synchronized void delMember(CMember member)
	    {
		for (int i = 0; i < m_memberList.m_memberList.size(); i++)
		{
		    CMember cmember = (CMember) m_memberList.m_memberList.elementAt(i);
		    if (cmember.m_identifier.equals(member.m_identifier))
		    {
			m_memberList.m_memberList.removeElementAt(i);
			table.updateUI();
			return;
		    }
		}
	    }

	/**
	 * Scans every member without stopping at the first match, and sets each tool whose media name
	 * matches to the event code; the renderer uses that code to decide whether to draw the icon.
	 * An exception during one tool's comparison skips only that tool.
	 */
	public void mediaIndication(CMedia media, CMember memberref, int mediaEvent)
	    {
		for (int memberindex=0;memberindex < m_memberList.m_memberList.size(); memberindex++)
		{
		    CMember cmember = (CMember) m_memberList.m_memberList.elementAt(memberindex);

		    if (memberref.m_identifier.equals(cmember.m_identifier))
			{
		        // update the state of every tool of this member with the same media type
		        for (int i=0; i < cmember.m_toolStateList.size(); i++)
			{
			    MemberTools membertools = (MemberTools) cmember.m_toolStateList.elementAt(i);
		            CMedia cm = membertools.media;
		            try
		            {
			        if (media.m_media.equals(cm.m_media))
				{
				    ConfmanWindow.getInstance().log(1,"TablePanel.mediaAction: "+media.m_media+"state "+mediaEvent);
				    membertools.state = mediaEvent;
				    table.updateUI();
				}
		            }
		            catch (Exception e) {}
			}
		    }
		}
	    }

	/**
	 * Returning false tells the image producer that no more updates are wanted, so painting uses
	 * whatever image data is already loaded.
	 */
	class CellImageObserver implements ImageObserver {
	    public boolean imageUpdate(Image img, int infoflags,int x, int y, int width, int height)
		{
		    return(false);
		}
	}

	/**
	 * getTableCellRendererComponent only records the selection flag and the tool Vector, and paint
	 * draws from those fields.
	 */
	static class MediaTableCellRenderer extends JComponent implements TableCellRenderer {
	    // the renderer for the media cell in the member table
	    Vector m_tools;
	    boolean m_selected;
	    Color m_bgColor;
	    CellImageObserver m_observer;
	    private final TablePanel panel;

	    MediaTableCellRenderer(TablePanel panel)
		{
		    this.panel = panel;
		    setOpaque(true);
		}

	    public Component getTableCellRendererComponent(JTable table,
							   Object value,
							   boolean isSelected,
							   boolean hasFocus,
							   int row,
							   int column)
		{
		    m_selected = isSelected;
		    if (value != null) {
			// A null value keeps the Vector from the previously rendered cell.
			m_tools = (Vector) value;
		    }
		    return this;
		}

	    /**
	     * Example: audio in state 0 then video in state 1 draws the audio icon at x 0 and leaves
	     * the slot at x 20 blank. Tools with a null media, or a name other than the four handled
	     * here, take no slot, so later icons shift left.
	     */
	    public void paint(Graphics g)
		{
		    int x = 0;
		    // The blank reversed image at x 0 marks a selected row.
		    if (m_selected) {
			g.drawImage(m_blankRev.getImage(), x,0,  m_bgColor, m_observer);
		    }

		    // each known tool takes a 20 pixel wide slot; the icon is drawn for states 0 and 3 only
		    for (int i=0; i < m_tools.size(); i++)
		    {
			MemberTools membertools = (MemberTools) m_tools.elementAt(i);
			if (membertools.media == null) {
			    continue;
			}

			if (membertools.media.m_media.equals("audio"))
			{
			    switch(membertools.state)
			    {
			    case 0:
				g.drawImage(m_smallaudio.getImage(), x,0, m_bgColor, m_observer);
				break;
			    case 1:
				break;
			    case 2:
				break;
			    case 3:
				g.drawImage(m_smallaudio.getImage(), x,0, m_bgColor, m_observer);
				break;
			    case 4:
				break;
			    default:
				ConfmanWindow.getInstance().log(1,"audio: unknown state");
				break;
			    }
			    x = x + 20;
			}
			else if (membertools.media.m_media.equals("video"))
			{
			    switch(membertools.state)
			    {
			    case 0:
				g.drawImage(m_smallvideo.getImage(), x,0, m_bgColor, m_observer);
				break;
			    case 1:
				break;
			    case 2:
				break;
			    case 3:
				g.drawImage(m_smallvideo.getImage(), x,0, m_bgColor, m_observer);
				break;
			    case 4:
				break;
			    default:
				ConfmanWindow.getInstance().log(1,"video: unknown state");
				break;
			    }
			    x = x + 20;
			}
			else if (membertools.media.m_media.equals("whiteboard"))
			{
			    switch(membertools.state)
			    {
			    case 0:
				g.drawImage(m_smallwb.getImage(), x,0, m_bgColor, m_observer);
				break;
			    case 1:
				break;
			    case 2:
				break;
			    case 3:
				g.drawImage(m_smallwb.getImage(), x,0, m_bgColor, m_observer);
				break;
			    case 4:
				break;
			    default:
				ConfmanWindow.getInstance().log(1,"whiteboard: unknown state");
				break;
			    }
			    x = x + 20;
			}
			else if (membertools.media.m_media.equals("text"))
			{
			    switch(membertools.state)
			    {
			    case 0:
				g.drawImage(m_smalltext.getImage(), x,0, m_bgColor, m_observer);
				break;
			    case 1:
				break;
			    case 2:
				break;
			    case 3:
				g.drawImage(m_smalltext.getImage(), x,0, m_bgColor, m_observer);
				break;
			    case 4:
				break;
			    default:
				ConfmanWindow.getInstance().log(1,"text: unknown state");
				break;
			    }
			    x = x + 20;
			}
			else
			{
			    ConfmanWindow.getInstance().log(1,"ConferenceWindow.MediaTableCellRenderer.paint: Unknown tool");
			}
		    }
		}
	}
    }

    /**
     * Creates one toggle button per non-null media of the given list and stacks them one per row.
     * Buttons go into the window's m_buttonList, and their listeners into m_buttonALList. All
     * start disabled until refreshMedias or enableMediaButtons turns them on.
     */
    static class MediaPanel extends JPanel {
	// The panel containing the icons to (de)activate media
	final ConferenceWindow conferenceWindow;
	JList list;

	public MediaPanel(ConferenceWindow cw, CMediaList mediaList)
	    {
		conferenceWindow = cw;
		setLayout(new BorderLayout(4,4));
		add(BorderLayout.NORTH, new JLabel("Medias:"));

		// These Vectors must exist before any MediaToggleListener is built, because its superclass
		// constructor appends to m_buttonALList.
		cw.m_mediaList = mediaList;
		cw.m_buttonList =  new Vector();
		cw.m_buttonALList =  new Vector();

		Container buttonPanel = new JPanel( new TableLayout(0, 1) );

		for (int i=0; i < cw.m_mediaList.m_mediaList.size(); i++) {
		    CMedia media = (CMedia) cw.m_mediaList.m_mediaList.elementAt(i);
		    if (media == null) {
		        continue;
		    }
		    ImageIcon selicon;
		    ImageIcon unselicon;
		    String toolTip;
		    if (media.m_media.equals("audio"))
		    {
			unselicon = m_bigaudio;
			selicon = m_bigaudio_sel;
			toolTip = "Audio tool";
		    }
		    else if (media.m_media.equals("video"))
		    {
			unselicon = m_bigvideo;
			selicon = m_bigvideo_sel;
			toolTip = "Video tool";
		    }
		    else if (media.m_media.equals("whiteboard") ||
			     media.m_media.equals("macswb"))
		    {
			// macswb shares the whiteboard icons here, while the table renderer draws only tools
			// named whiteboard.
			unselicon = m_bigwb;
			selicon = m_bigwb_sel;
			toolTip = "White board";
		    }
		    else if (media.m_media.equals("text"))
		    {
			unselicon = m_bigtext;
			selicon = m_bigtext_sel;
			toolTip = "Text tool";
		    }
		    else
		    {
			// Any other media name gets the unknown icons and shows its raw name as the tooltip.
			unselicon = m_bigunknown;
			selicon = m_bigunknown_sel;
			toolTip = media.m_media;
		    }

		    JToggleButton mediaButton = new JToggleButton(unselicon);
		    mediaButton.setSelectedIcon(selicon);
		    mediaButton.setToolTipText(toolTip);
		    mediaButton.setMargin(new Insets(0,0,0,0));
		    mediaButton.setEnabled(false);
		    mediaButton.addActionListener(new MediaToggleListener(this,
									       cw,
									       mediaButton,
									       media));
		    cw.m_buttonList.addElement(mediaButton);

		    buttonPanel.add(mediaButton);
		}

		JScrollPane jsp = new JScrollPane(buttonPanel);
		add(BorderLayout.CENTER, jsp);
	    }

	public void disableMediaButtons()
	    {
		// for disabling after pause of conference
		for (int i=0; i < conferenceWindow.m_buttonList.size(); i++) {
		    JToggleButton mediaButton = (JToggleButton) conferenceWindow.m_buttonList.elementAt(i);
		    mediaButton.setEnabled(false);
		}
	    }

	public void enableMediaButtons()
	    {
		// for enabling after continuance of conference
		for (int i=0; i < conferenceWindow.m_buttonList.size(); i++) {
		    JToggleButton mediaButton = (JToggleButton) conferenceWindow.m_buttonList.elementAt(i);
		    mediaButton.setEnabled(true);
		}
	    }

	/**
	 * Button i and listener i are assumed to belong to media i of the current list; a list longer
	 * than the buttons built at construction makes elementAt throw.
	 */
	public void refreshMedias()
	    {
		// enables the buttons and hands the current medias of the conference to their listeners
		ConferenceWindow cw = conferenceWindow;
		CMediaList mediaList = cw.m_conference.getMediaList();

		for (int i=0; i < mediaList.m_mediaList.size(); i++) {
		    JToggleButton mediaButton = (JToggleButton) cw.m_buttonList.elementAt(i);
		    mediaButton.setEnabled(true);
		    MediaButtonActionListener mediaButtonActionListener = (MediaButtonActionListener) cw.m_buttonALList.elementAt(i);
		    mediaButtonActionListener.m_media = (CMedia) mediaList.m_mediaList.elementAt(i);
		}
		// Stored so unselectButton searches the same list whose order the buttons follow.
		cw.m_mediaList = mediaList;
	    }

	//
	// Unselects the button which corresponds to the given CMedia
	//
	public void unselectButton(CMedia cmedia)
	    {
		// Matches on name, format, protocol, address, port and arguments; the first full match
		// names the button to deselect, and no match changes nothing. A null field in the given
		// media makes equals throw, which ConferenceWindow.mediaIndication catches and logs.
		for (int i=0; i < conferenceWindow.m_mediaList.m_mediaList.size(); i++) {
		    CMedia cm = (CMedia) conferenceWindow.m_mediaList.m_mediaList.elementAt(i);
		    if (cmedia.m_media.equals(cm.m_media) &&
			cmedia.m_format.equals(cm.m_format) &&
			cmedia.m_protocol.equals(cm.m_protocol) &&

			cmedia.m_confAddress.equals(cm.m_confAddress) &&
			cmedia.m_confPort == cm.m_confPort &&
			cmedia.m_arguments.equals(cm.m_arguments))
		    {
			JToggleButton mediaButton = (JToggleButton) conferenceWindow.m_buttonList.elementAt(i);
			mediaButton.setSelected(false);
			return;
		    }
		}
	    }
    }

    /**
     * Loaded once at class initialization, so ConfmanWindow.getInstance must already supply the
     * icon path when this class is first used.
     */
    static final String m_iconpath = ConfmanWindow.getInstance().getIconPath();
    static final ImageIcon m_bigwb = new ImageIcon(m_iconpath+"/whiteboard.big.gif",
   						   "whiteboard");
	    static final ImageIcon m_bigwb_sel = new ImageIcon(m_iconpath+"/whiteboard.big.sel.gif",
						       "whiteboard");
    static final ImageIcon m_bigaudio = new ImageIcon(m_iconpath+"/audio.big.gif",
						      "audio");
    static final ImageIcon m_bigaudio_sel = new ImageIcon(m_iconpath+"/audio.big.sel.gif",
							  "audio");
    static final ImageIcon m_bigvideo = new ImageIcon(m_iconpath+"/video.big.gif",
						      "video");
    static final ImageIcon m_bigvideo_sel = new ImageIcon(m_iconpath+"/video.big.sel.gif",
							  "video");
    static final ImageIcon m_bigtext = new ImageIcon(m_iconpath+"/text.big.gif",
						     "text");
    static final ImageIcon m_bigtext_sel = new ImageIcon(m_iconpath+"/text.big.sel.gif",
							 "text");
    static final ImageIcon m_bigunknown = new ImageIcon(m_iconpath+"/unknown.big.gif",
							"text");
    static final ImageIcon m_bigunknown_sel = new ImageIcon(m_iconpath+"/unknown.big.sel.gif",
							    "text");
    static final ImageIcon m_smallwb = new ImageIcon(m_iconpath+"/whiteboard.small.gif",
						      "whiteboard");
    static final ImageIcon m_smallaudio = new ImageIcon(m_iconpath+"/audio.small.gif",
							"audio");
    static final ImageIcon m_smallvideo = new ImageIcon(m_iconpath+"/video.small.gif",
							"video");
    static final ImageIcon m_smalltext = new ImageIcon(m_iconpath+"/text.small.gif",
						       "text");
    static final ImageIcon m_smallunknown = new ImageIcon(m_iconpath+"/unknown.small.gif",
							  "text");
    static final ImageIcon m_blankRev = new ImageIcon(m_iconpath+"/blank-rev.gif");

    /**
     * Registers with the network handler before the UI is built, so getObjectRef has a reference
     * from the start; m_conference is set first because both panels read its lists.
     */
    public ConferenceWindow(Conference conf, String confName, NetworkHandler net)
	{
	    super(confName);
	    m_conference = conf;
	    m_ref = net.getStub("CC_UserClient").register(this);
	    m_net = net;
	    // The local member's identifier; leave, mediaIndication and the media toggles use it to
	    // identify this user.
	    m_mailAddress = ServerConnection.getInstance().m_registryAccess.getItemString("\\RVS\\Confman2\\User\\MailAddress");

	    m_menuBar = new JMenuBar();
	    setJMenuBar(m_menuBar);
	    JMenu callMenu = new JMenu("Call", true);

	    m_miNew = new JMenuItem("New");
	    m_miNew.addActionListener(new NewCallListener());

	    m_miPrint = new JMenuItem("Print");
	    m_miClose = new JMenuItem("Close");
	    // Hides the window, leaves and unregisters the conference, then disposes the frame; the
	    // Close button does the same.
	    m_miClose.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
	            setVisible(false);
		    closeConference();
		    dispose();
		}});

	    callMenu.add(m_miNew);
	    callMenu.addSeparator();
	    callMenu.add(m_miClose);
	    m_menuBar.add(callMenu);

	    JMenu editMenu = new JMenu("Edit", true);
	    m_miProperties = new JMenuItem("Properties...");
	    editMenu.add(m_miProperties);

	    JMenu helpMenu = new JMenu("Help", true);
	    m_miHelpAbout = new JMenuItem("About Confman");
	    m_miHelpContents = new JMenuItem("Contents");
	    helpMenu.add(m_miHelpAbout);

	    JPanel titlePanel = new JPanel();

	    titlePanel.add(new JLabel("Title:"));

	    m_titleField = new JTextField(40);
	    m_titleField.setText(confName);
	    titlePanel.add(m_titleField);

	    titlePanel.add(new JLabel("Online:"));
	    m_onlineField = new JTextField("00:00", 5);
	    m_timer = new Timer(m_onlineField);
	    titlePanel.add(m_onlineField);

	    // MediaPanel is built first because it creates the button and listener Vectors, and its
	    // minimum size becomes the table's preferred size.
	    m_mediaPanel = new MediaPanel(this,m_conference.getMediaList());
	    m_memberTable = new TablePanel(this, m_conference.getMemberList());
	    m_memberTable.setPreferredSize(m_mediaPanel.getMinimumSize());

	    m_continueButton = new JButton("Continue");
	    m_continueButton.setEnabled(false);
	    m_continueButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    enter();
		}});
	    m_pauseButton = new JButton("Pause");
	    m_pauseButton.setEnabled(false);
	    m_pauseButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    pause();
		}});
	    m_closeButton = new JButton("Close");
	    m_closeButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
	            setVisible(false);
		    closeConference();
		    dispose();
		}});
	    m_inviteButton = new JButton("Invite");
	    m_inviteButton.setEnabled(false);
	    m_inviteButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    invite();
		}});
	    m_inviteButtonIsDisabled = false;

	    m_startField = new JTextField(5);
	    m_stopField = new JTextField(5);

	    // starttime is in seconds and is scaled to milliseconds for Date; 0 or less shows --:--,
	    // and a non-numeric value makes parseLong throw NumberFormatException.
	    long startTime = Long.parseLong(m_conference.getParameter("starttime")) * 1000;
	    if (startTime > 0) {
		Date startDate = new Date(startTime);
		m_startField.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(startDate));
	    }
	    else {
		m_startField.setText("--:--");
	    }

	    // Example: start 1000 s and duration 3600 s give 4,600,000 ms; a zero or negative
	    // duration, or no start, shows --:--.
	    long stopTime = startTime + (Long.parseLong(m_conference.getParameter("duration")) * 1000);
	    if (startTime > 0 && stopTime > startTime) {
		Date stopDate = new Date(stopTime);
		m_stopField.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(stopDate));
	    }
	    else {
		m_stopField.setText("--:--");
	    }
	    JPanel buttonPanel = new JPanel();
	    buttonPanel.add(m_continueButton);
	    buttonPanel.add(m_pauseButton);
	    buttonPanel.add(m_closeButton);
	    buttonPanel.add(m_inviteButton);
	    buttonPanel.add(new JLabel("Conference Start:"));
	    buttonPanel.add(m_startField);
	    buttonPanel.add(new JLabel("Stop"));
	    buttonPanel.add(m_stopField);

	    m_statusLabel = new JLabel("This is the label for the status pane", JLabel.CENTER);

	    JPanel mainPanel = new JPanel(new BorderLayout(4, 4));
	    mainPanel.add(BorderLayout.NORTH, titlePanel);
	    mainPanel.add(BorderLayout.SOUTH, buttonPanel);
	    mainPanel.add(BorderLayout.CENTER, m_memberTable);
	    mainPanel.add(BorderLayout.EAST, m_mediaPanel);

	    getContentPane().add(mainPanel);

	    pack();
	    addWindowListener(new CloseWindowListener(this));

	    // Manage Interface-References-List
	    ConfmanWindow.getInstance().registerConferenceWindow(this);
	}


    public void callIndication(Conference conf)
	{
	    ConfmanWindow.getInstance().log(1,"callIndication in ConferenceWindow");
	}

    public void startCallIndication(Conference conf)
	{
	    ConfmanWindow.getInstance().log(1,"startCallIndication in ConferenceWindow");
	}

    /**
     * Only codes 3 and 4 change the window. Code 3 enables the media buttons via refreshMedias,
     * Pause, and Invite unless it was disabled for good, then starts the timer and shows the
     * window. Code 4 disables media, Invite, Continue and Pause and interrupts the timer. Codes 0
     * to 2 are only logged, and other codes are logged at level 10.
     */
    public void statusIndication(int status)
	{
	    ConfmanWindow.getInstance().log(1,"Changing state to " + status);
	    switch (status)
	    {
	    case 0:
	        break;
	    case 1:
		break;
	    case 2:
	        break;
	    case 3:
		m_mediaPanel.refreshMedias();
		m_pauseButton.setEnabled(true);

		if (!m_inviteButtonIsDisabled) {
		    m_inviteButton.setEnabled(true);
		}

		m_timer.start();

		setVisible(true);
	        break;
	    case 4:
		m_mediaPanel.disableMediaButtons();
		m_inviteButton.setEnabled(false);
		m_continueButton.setEnabled(false);
		m_pauseButton.setEnabled(false);

		m_timer.interrupt();

	        break;
	    default:
	        ConfmanWindow.getInstance().log(10,"Cannot change state to " + status);
	    }

	}

    /**
     * Synchronized with the clearing block in memberIndication, so each message either joins the
     * open pane or starts a new one. The first call returns a dialog for the caller to show. Later
     * calls rebuild the text with every string followed by a blank line, e.g. A then B gives
     * "A\n\nB\n\n", repack the window and return null.
     */
    private synchronized JDialog makeMemberDialog(String title, String text)
	{
            if (m_dialogStrings == null) {
		m_dialogStrings = new Vector();
		m_dialogStrings.addElement(text);
                m_dialogPane = new JOptionPane(text,JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);

		return m_dialogPane.createDialog(this, title);
	    }
            else
	    {
                // a dialog is still pending: append the message to it instead of opening another one
                m_dialogStrings.addElement(text);

		String longText="";
		for (int i=0; i < m_dialogStrings.size(); i++)
		{
                    longText += (String) m_dialogStrings.elementAt(i);
                    longText += "\n\n";
		}

                m_dialogPane.setMessage(longText);
                ((Window) m_dialogPane.getTopLevelAncestor()).pack(); 

		return null;
	    }
	}

    /**
     * Event 0 adds the member to the table and 1 removes it; 2 and 3 only produce a notice. Every
     * code, including unknown ones with an empty title and text, goes through makeMemberDialog.
     */
    public void memberIndication(CMember memberref, int memberEvent)
	{
	    ConfmanWindow.getInstance().log(1,"memberIndication " + memberEvent);

            String memberstr = new String();
            String titlestr = new String();

            switch (memberEvent) {
               case 0:
                   titlestr = "A member has been added";
                   memberstr = memberref.m_firstName + " " + memberref.m_lastName + " <" +
                       memberref.m_identifier + "> has been added to the conference.";
                   m_memberTable.addMember(memberref);
		   break;
	       case 1:
                   titlestr = "A member is leaving";
                   memberstr = memberref.m_firstName + " " + memberref.m_lastName + " <" +
                       memberref.m_identifier + ">\n" + "has left the conference or cannot be reached for invitation.";

                   m_memberTable.delMember(memberref);
		   break;
	       case 2:
                   titlestr = "A member pauses";
                   memberstr = memberref.m_firstName + " " + memberref.m_lastName + " <" +
                       memberref.m_identifier + "> pauses to the conference.";
                   break;
	       case 3:
                   titlestr = "A member continues the conference";
                   memberstr = memberref.m_firstName + " " + memberref.m_lastName + " <" +
                       memberref.m_identifier + "> continues the conference.";
                   break;
               default:
		   break;
            }

	    JDialog dialog = makeMemberDialog(titlestr, memberstr);
	    if (dialog != null)
	    {
                // JOptionPane.createDialog returns a modal dialog, so this blocks until the user
                // closes it; notices arriving meanwhile are appended to it.
                dialog.setVisible(true);
		// Clearing both fields makes the next notification open a fresh dialog.
		synchronized (this) {
		    m_dialogStrings = null; // no more messages
		    m_dialogPane = null; // no more messages
		}
	    }
	}

    /**
     * The flag makes this stick: enter and status 3 check it before enabling Invite, and nothing
     * here resets it.
     */
    public void disableInviteButton()
	{
	    // if no more possible members to invite
	    m_inviteButton.setEnabled(false);
	    m_inviteButtonIsDisabled = true;
	}

    /**
     * The local member leaves first; then the window stops being a user client of the conference
     * and leaves ConfmanWindow's list.
     */
    void closeConference()
	{
            ConfmanWindow.getInstance().log(1,"Received close event, closing conference");
            leave();
            m_conference.unregisterUserClient(this);
            ConfmanWindow.getInstance().unregisterConferenceWindow(this);
	}

    /**
     * Enables Pause, the media buttons and Invite unless disabled for good, and disables Continue,
     * before asking the conference to continue.
     */
    void enter()
	{
	    m_continueButton.setEnabled(false);
	    m_pauseButton.setEnabled(true);
	    if (!m_inviteButtonIsDisabled) {
		m_inviteButton.setEnabled(true);
	    }

	    m_mediaPanel.enableMediaButtons();

	    m_conference.cont();
	}

    /**
     * Only controls change here; no media is stopped before the conference is asked to pause.
     */
    void pause()
	{
	    m_continueButton.setEnabled(true);
	    m_pauseButton.setEnabled(false);
	    m_inviteButton.setEnabled(false);

	    m_mediaPanel.disableMediaButtons();

            m_conference.pause();
	}

    /**
     * The leaving member carries only the local identifier and the m_thatsMe flag.
     */
    void leave()
	{
	    CMember cmember = new CMember(); // the local member
	    cmember.m_identifier = m_mailAddress;
	    cmember.m_thatsMe = true;
	    m_conference.memberLeave(cmember);
	}

    /**
     * Returns the field's current text, which the user may have edited since construction.
     */
    String getConferenceName()
	{
	    return(m_titleField.getText());
	}

    void invite()
	{
	    new PhoneWizard(this);
	}

    public void mediaIndication(CMedia mediaref, CMember memberref, int mediaEvent)
	{
	    // for the local member's own media, events 1 and 2 unselect the media button
	    if (memberref.m_identifier.equals(m_mailAddress) &&
		(mediaEvent == 1 || mediaEvent == 2))
	    {
		try
		{
		    m_mediaPanel.unselectButton(mediaref);
		}
	        catch(Exception e)
		{
		    ConfmanWindow.getInstance().log(10,"Exception: " + e);
		}
		if (mediaEvent == 2)
		{
		    errorIndication(12, "The media " + mediaref.m_media + " has died.");
		}
	    }

            m_memberTable.mediaIndication(mediaref, memberref, mediaEvent);

	    ConfmanWindow.getInstance().log(1,"mediaIndication");
	}

    public void dialogOk()
	{
	    setVisible(true);
	    m_conference.accept();
	}

    public void dialogCancel()
	{
	    m_conference.decline("busy");
	    ConfmanWindow.getInstance().unregisterConferenceWindow(this);
	}

    /**
     * Shows a modal error dialog titled with the type, e.g. Error (12), and always returns 0.
     */
    public int errorIndication(int errorType, String desc)
	{
	    JOptionPane.showMessageDialog(this,
					  desc,
					  "Error (" + errorType + ")",
					  JOptionPane.ERROR_MESSAGE);
	    return 0;
	}

    /**
     * The reference obtained when the constructor registered this window.
     */
    public ObjectRef getObjectRef() {
	return m_ref;
    }

    static final class NewCallListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            new PhoneWizard();
        }
    }

    /**
     * The qualified super call binds the inherited inner listener to the given window, whose
     * m_buttonALList receives it.
     */
    static final class MediaToggleListener extends MediaButtonActionListener {
        private final MediaPanel mediaPanel;

        // the window that owns the media panel
        private final ConferenceWindow conferenceWindow;

        MediaToggleListener(MediaPanel mediaPanel, ConferenceWindow conferenceWindow, JToggleButton button, CMedia media) {
            conferenceWindow.super(button, media);
            this.mediaPanel = mediaPanel;
            this.conferenceWindow = conferenceWindow;
        }

        /**
         * The local member is rebuilt on each click from the mail address. Selecting starts the
         * media; a non-zero result shows an error and reports event 1, which deselects the button
         * again through mediaIndication. Deselecting stops the media and also reports event 1.
         */
        public void actionPerformed(ActionEvent e) {
            CMember member = new CMember();
            member.m_identifier = conferenceWindow.m_mailAddress;
            if (m_button.isSelected()) {
                if (conferenceWindow.m_conference.startMedia(m_media) == 0) {
                    conferenceWindow.mediaIndication(m_media, member, 0);
                } else {
                    JOptionPane.showMessageDialog(conferenceWindow,
                            "Nothing known about " + m_media.m_media + "/" + m_media.m_protocol + "/" + m_media.m_format + ".\nCheck your media configuration.", "Media start error", JOptionPane.ERROR_MESSAGE);
                    conferenceWindow.mediaIndication(m_media, member, 1);
                }
            } else {
                conferenceWindow.m_conference.stopMedia(m_media);
                conferenceWindow.mediaIndication(m_media, member, 1);
            }
        }
    }

    /**
     * Reads rows straight from the TablePanel's member list, so its changes appear after updateUI
     * without copying.
     */
    static final class MemberTableModel extends AbstractTableModel {
        private final TablePanel tablePanel;

        private final String[] columnNames;

        MemberTableModel(String[] columnNames, TablePanel tablePanel) {
            this.columnNames = columnNames;
            this.tablePanel = tablePanel;
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public String getColumnName(int i) {
            return columnNames[i];
        }

        /**
         * A null member list counts as an empty table.
         */
        public int getRowCount() {
            if (tablePanel.m_memberList == null) {
                return 0;
            }
            return tablePanel.m_memberList.m_memberList.size();
        }

        /**
         * Columns 0 to 2 are member text fields; column 3 returns the tool state Vector itself for
         * MediaTableCellRenderer.
         */
        public Object getValueAt(int row, int column) {
            CMember member = (CMember) tablePanel.m_memberList.m_memberList.elementAt(row);
            Object obj = null;
            switch (column) {
                case 0:
                    obj = member.m_firstName;
                    break;

                case 1:
                    obj = member.m_lastName;
                    break;

                case 2:
                    obj = member.m_identifier;
                    break;

                case 3:
                    obj = member.m_toolStateList;
                    break;

                case 4:
                    obj = "00:00";
                    break;

                default:
                    obj = "";
                    break;
            }
            return obj;
        }
    }
}
