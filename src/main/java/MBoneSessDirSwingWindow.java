/*
 * Shows the sessions held by the session directory server as a sortable, searchable list, and acts
 * on the selected row through menus, buttons and double-clicks. setSessions fills m_descriptions,
 * and that one array is read by the list model, the cell renderer and every action, so a list row
 * index always indexes that array. requestSessions does nothing until setSessionServer has
 * supplied a connection. Delete and join go through ServerConnection.getInstance() instead. The
 * View items set m_sortType and m_sortOrderUp, which SessionEntry.less reads while
 * SortArray.quickSort reorders the array.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.Collator;

import javax.swing.AbstractButton;
import javax.swing.AbstractListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

/**
 * Title:        MBoneSessDirSwingWindow
 * Description:  A window indicating the current mbone sessions and
 *		 their associated parametres.
 */

public class MBoneSessDirSwingWindow extends DeiconifyFrame {
	
	/**
	 * Builds the menu bar, the button row, the session list, the search row and the status label.
	 * It loads no sessions; a caller must set the server and call requestSessions to fill the
	 * list.
	 */
	public MBoneSessDirSwingWindow(String title) {
		super (title);

		m_menuBar = new JMenuBar();
		setJMenuBar(m_menuBar);

		JMenu miAnnouncements = new JMenu("Announcements", true);
		m_miNewSession = new JMenuItem("New advertised Session...");
		m_miNewSession.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				new MBoneSessDirAnnounceWizard();
			}
		});
		m_miNewCall = new JMenuItem("New quick call");
		m_miNewCall.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				new PhoneWizard();
			}
		});
		m_miDelete = new JMenuItem("Delete");
		m_miDelete.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				deleteCurrentSession();
			}
		});
		m_miClose = new JMenuItem("Close");
		m_miClose.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});

		miAnnouncements.add(m_miNewSession);
		miAnnouncements.add(m_miNewCall);
		miAnnouncements.addSeparator();
		miAnnouncements.add(m_miDelete);
		miAnnouncements.addSeparator();
		miAnnouncements.add(m_miClose);
		m_menuBar.add(miAnnouncements);

		JMenu miEdit = new JMenu("Edit", true);
		m_miProperties = new JMenuItem("Properties...");
		m_miProperties.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				showCurrentSessionProperties();
			}
		});
		miEdit.add(m_miProperties);
		m_menuBar.add(miEdit);


		JMenu miView = new JMenu("View", true);
		m_miViewByName = new JCheckBoxMenuItem("by Name");
		m_miViewByName.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				// A check-box item flips its own check on each click, even if it was already
				// checked. updateMenu then resets all five checks from the fields, and
				// requestSessions fetches and re-sorts the list under the new key.
				m_sortType = SORT_NAME;
				updateMenu();
				requestSessions();
			}
		});
		m_miViewByType = new JCheckBoxMenuItem("by Type");
		m_miViewByType.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				m_sortType = SORT_TYPE;
				updateMenu();
				requestSessions();
			}
		});
		m_miViewByOrigin = new JCheckBoxMenuItem("by Origin");
		m_miViewByOrigin.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				m_sortType = SORT_ORIGIN;
				updateMenu();
				requestSessions();
			}
		});
		m_miSortAscending = new JCheckBoxMenuItem("sort ascending");
		m_miSortAscending.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				m_sortOrderUp = true;
				updateMenu();
				requestSessions();
			}
		});
		m_miSortDescending = new JCheckBoxMenuItem("sort descending");
		m_miSortDescending.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				m_sortOrderUp = false;
				updateMenu();
				requestSessions();
			}
		});
		miView.add(m_miViewByName);
		miView.add(m_miViewByType);
		miView.add(m_miViewByOrigin);
		miView.addSeparator();
		miView.add(m_miSortAscending);
		miView.add(m_miSortDescending);
		m_menuBar.add(miView);

		// The button panel
		Container bp = new JPanel();
		bp.setLayout(new GridLayout(1, 0));

		JButton jbNew = new JButton("New");
		jbNew.setSize(new Dimension(50, 50));
		jbNew.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				new MBoneSessDirAnnounceWizard();
			}
		});
		bp.add(jbNew);

		JButton jbJoin = new JButton("Join");
		jbJoin.setSize(new Dimension(50, 50));
		jbJoin.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				joinCurrentSession();
			}
		});
		bp.add(jbJoin);

		// the calendar button is created but not added to the panel
		JButton jbCalendar = new JButton("Calendar");
		jbCalendar.setSize(new Dimension(50, 50));
		jbCalendar.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
			}
		});

		JButton jbProp = new JButton("Properties...");
		jbProp.setSize(new Dimension(50, 50));
		jbProp.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				showCurrentSessionProperties();
			}
		});
		bp.add(jbProp);


		// The session list
		MBoneSessionListModel ml = new MBoneSessionListModel(this);
		m_sessionList = new JList(ml);
		// The list sizes every cell from this one prototype string instead of measuring each
		// session name.
		m_sessionList.setPrototypeCellValue("This is a name that should be long enough");
		m_sessionList.setCellRenderer(new SessionCellRenderer(this));
		JScrollPane scroll = new JScrollPane(m_sessionList);
		m_sessionList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A double-click first selects the row under the pointer, so the properties shown
				// belong to the clicked row. locationToIndex gives -1 when the list is empty.
				if (e.getClickCount() == 2) {
					int index = m_sessionList.locationToIndex(e.getPoint());
					if (index >= 0) {
						m_sessionList.setSelectedIndex(index);
						showCurrentSessionProperties();
					}
				}
			}
		});

		// the search field
		Container sp = new JPanel();
		AbstractButton ab = new JButton("Search");
		sp.add(ab);
		ab.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				searchSession(m_searchField.getText());
			}
		});
		// Enter in the field and the Search button both call searchSession. It starts after the
		// current selection, so pressing again moves on to the next match.
		m_searchField = new JTextField(20);
		m_searchField.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				searchSession(m_searchField.getText());
			}
		});
		sp.add(m_searchField);

		// build the north panel
		Container np = new JPanel();
		// With zero columns and one row each, the search row sits above the button row.
		np.setLayout(new GridLayout(0, 1));
		np.add(sp);
		np.add(bp);

		// the status label
		m_statusLabel = new JLabel("This is the label for the status pane", JLabel.CENTER);

		// set the contentpane
		Container cp = new JPanel(); 
		cp.setLayout(new BorderLayout(4, 4));
		cp.add("Center", scroll);

		Container sp2 = new Panel(new BorderLayout(4,4)); 
		sp2.add("North", np);
		sp2.add("South", m_statusLabel);
		cp.add("South", sp2);

		getContentPane().add("Center", cp);

		// Sets the checks to match the default sort fields before pack() measures the window.
		updateMenu();
		pack();
		// the placeholder text only serves to size the status label when packing
		m_statusLabel.setText("");
	}

	/**
	 * Only rows that isMySession accepts can be deleted. The deletion is announced first, then the
	 * local entry is removed. The reload then rebuilds m_descriptions without that entry.
	 */
	public void deleteCurrentSession() {
		int ix = m_sessionList.getSelectedIndex();
		if (ix >= 0) {
			if (isMySession(m_descriptions[ix].m_desc)) {
				ServerConnection.getInstance().m_sessDirServer.announceDelete(m_descriptions[ix].m_desc.genKey());
				ServerConnection.getInstance().m_sessDirServer.deleteEntry(m_descriptions[ix].m_desc.genKey());
				requestSessions();
			} else {
				JOptionPane.showMessageDialog(this, "You can only delete your own announcements","Warning", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	boolean isMySession(SDPSessionDescription desc) {
		String host;
		try {
			host = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException ex) {
			host = "127.0.0.1";
		}
		String login = ServerConnection.getInstance().m_coreAPI.getLoginName();
		return 	   desc.m_networkType.equals("IN") 
			&& desc.m_addressType.equals("IP4")
			&& desc.m_originatorAddress.equals(host)
			&& desc.m_owner.equals(login);
	}

	public void joinCurrentSession() {
		int ix = m_sessionList.getSelectedIndex();
		if (ix >= 0) {
			ServerConnection.getInstance().m_sessDirServer.join(m_descriptions[ix].m_desc.genKey());
		}
	}

	/**
	 * Without a server connection this returns at once and the list keeps its old content. The
	 * wait cursor and status text cover a fetch that runs on the calling thread.
	 */
	public void requestSessions() {
		if (m_sessionServer == null) {
			return;
		}
		Cursor defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		showStatus("Searching MBone sessions...");
		setSessions(m_sessionServer.m_sessDirServer.getSessions());
		showStatus("MBone sessions loaded.");
		setCursor(defaultCursor);
	}

	/**
	 * Does a case-insensitive substring search that wraps around, so the selected row is tested
	 * last. With 5 rows and row 3 selected, it tests rows 4, 0, 1, 2, 3. With no selection (-1),
	 * the first loop covers every row and the second runs zero times. An empty search text matches
	 * the first row it tests.
	 */
	public void searchSession(String s) {
		int index_from = m_sessionList.getSelectedIndex();
		s = s.toUpperCase();
		for (int i = index_from + 1; i < m_descriptions.length; i++) {
			if (m_descriptions[i].m_desc.m_name.toUpperCase().indexOf(s) >= 0) {
				m_sessionList.setSelectedIndex(i);
				m_sessionList.ensureIndexIsVisible(i);
				return;
			}
		}
		for (int i = 0; i <= index_from; i++) {
			if (m_descriptions[i].m_desc.m_name.toUpperCase().indexOf(s) >= 0) {
				m_sessionList.setSelectedIndex(i);
				m_sessionList.ensureIndexIsVisible(i);
				return;
			}
		}
	}

	public void setSessionServer(ServerConnection sc) { m_sessionServer = sc;       }

        /**
         * Makes two passes: the first counts the survivors, the second copies them. For 5
         * descriptions with 2 nameless ones, count ends at 3 and the array holds the other 3 in
         * their input order until sorted. Nameless entries are also deleted on the server, and
         * their slots are set to null in the caller's array.
         */
        public void setSessions(SDPSessionDescription[] sdps) {
		int count = sdps.length;
		for (int i = 0; i < sdps.length; i++)
		{
			if ((sdps[i].m_name.length() == 0))
			{
				// entries with an empty name are removed
				ServerConnection.getInstance().m_sessDirServer.deleteEntry(sdps[i].genKey());
				sdps[i] = null;
				count--; 
			}
		}

		// update the descriptions
		m_descriptions = new SessionEntry[count];
		count = 0;
		for (int i = 0; i < sdps.length; i++) {
			if (sdps[i] != null) {
				m_descriptions[count++] = new SessionEntry(sdps[i]);
			}
		}
		// The sort compares with SessionEntry.less, so m_sortType must already hold the wanted
		// key.
		SortArray.quickSort(m_descriptions, m_sortOrderUp);
		// a selected index past the end of the new list names no session
		if (m_sessionList.getSelectedIndex() >= m_descriptions.length)
			m_sessionList.clearSelection();
		((MBoneSessionListModel)m_sessionList.getModel()).invalidate();
	}

	/**
	 * Sessions owned by this user open in the announcement editor; any other session opens the
	 * properties window.
	 */
	public void showCurrentSessionProperties() {
		int ix = m_sessionList.getSelectedIndex();
		if (ix >= 0) {
			SDPSessionDescription desc = m_descriptions[ix].m_desc;
			if (isMySession(desc)) {
				new MBoneSessDirAnnounceEditor(desc);
			} else {
				new MBoneSessDirPropertiesSwing(desc);
			}
		}
	}
				
	public void showStatus(String label) {
		m_statusLabel.setText(label);
	}

	/**
	 * Leaves exactly one sort key and exactly one order direction checked, each matching the
	 * current field values.
	 */
	public void updateMenu() {
		m_miSortDescending.setState(m_sortOrderUp == false);
		m_miSortAscending.setState(m_sortOrderUp == true);
		m_miViewByOrigin.setState	(m_sortType == SORT_ORIGIN);
		m_miViewByName.setState	(m_sortType == SORT_NAME);
		m_miViewByType.setState	(m_sortType == SORT_TYPE);
	}

	/**
	 * These are the values of m_sortType. SessionEntry.less switches on them and falls back to
	 * name for any other value.
	 */
	static final int SORT_NAME	= 0;
	static final int SORT_ORIGIN	= 1;
	static final int SORT_TYPE	= 2;

	/** The key the display is sorted by */
	int	m_sortType		= SORT_NAME;
	/** Sort the display ascending/descending  */
	boolean	m_sortOrderUp	= true;
	
	/** The set of menu items */
	JMenuBar 	m_menuBar;
	JMenuItem 	m_miNewSession;
	JMenuItem 	m_miNewCall;
	JMenuItem 	m_miDelete;
	JMenuItem 	m_miClose;
	JMenuItem 	m_miProperties;

	JCheckBoxMenuItem 	m_miViewByName;
	JCheckBoxMenuItem 	m_miViewByType;
	JCheckBoxMenuItem 	m_miViewByOrigin;
	JCheckBoxMenuItem 	m_miSortAscending;
	JCheckBoxMenuItem 	m_miSortDescending;
	JTextField	  	m_searchField;

	JLabel	  	m_statusLabel;
	JList	 	m_sessionList;
	ServerConnection m_sessionServer;

	/**
	 * This is null until the first setSessions call. The model and the renderer both check for
	 * null before reading it.
	 */
	SessionEntry[] m_descriptions;

	/**
	 * Read once when the class initialises, so ConfmanWindow.getInstance() must work before this
	 * window class is first used.
	 */
	static final String iconpath = ConfmanWindow.getInstance().getIconPath();

	static final ImageIcon broadcastIcon 
		= new ImageIcon(iconpath+"/broadcast.gif");
	static final ImageIcon conferenceIcon 
		= new ImageIcon(iconpath+"/conference.gif");
	static final ImageIcon testIcon 
		= new ImageIcon(iconpath+"/test.gif");
	static final ImageIcon unknownIcon 
		= new ImageIcon(iconpath+"/unknown.gif");

	/**
	 * One label is reused to paint every cell. It must be opaque, or the selection background
	 * would not be painted. The icon comes from the session's "type" attribute.
	 */
	static class SessionCellRenderer extends JLabel implements ListCellRenderer {
		SessionCellRenderer(MBoneSessDirSwingWindow w) {
			super();
			m_window = w;
			setOpaque(true); 
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			Color bg = (isSelected ? Color.blue : Color.white);
			Color fg = (isSelected ? Color.white : Color.black);
			setBackground(bg);
			setForeground(fg);
			setText(value.toString());
			String type;
			// JList also calls the renderer with index -1 for the prototype value, and
			// m_descriptions can be null or shorter than the list expects. In all these cases the
			// type falls back to unknown.
			if ((m_window.m_descriptions != null) && (index >= 0) && (index < m_window.m_descriptions.length)) {
				type = m_window.m_descriptions[index].m_desc.getAttribute("type");
			} else {
				type = "unknown";
			}
			if ("broadcast".equals(type)) {
				setIcon(broadcastIcon);
			} else if ("meeting".equals(type)) {
				setIcon(conferenceIcon);
			} else if ("test".equals(type)) {
				setIcon(testIcon);
			} else {
				setIcon(unknownIcon);
			}
			return this; 
		}

		private final MBoneSessDirSwingWindow m_window;
	}


	/**
	 * Holds no copy of the data: each call reads the window's current m_descriptions. That is why
	 * invalidate must follow each replacement of the array.
	 */
	static class MBoneSessionListModel extends AbstractListModel {
	
		MBoneSessionListModel(MBoneSessDirSwingWindow w) {
			super();
			m_window = w;
		}

		public Object 	getElementAt(int index) {
			return m_window.m_descriptions[index].m_desc.m_name;
		}

		public int	getSize() {
			return (m_window.m_descriptions == null ? 0 : m_window.m_descriptions.length);
		}

		public void invalidate() {
			// Notifies the list that the whole range has changed, so it re-reads sizes and names
			// after setSessions.
			fireContentsChanged(this, 0, m_window.m_descriptions.length);
		}

		private final MBoneSessDirSwingWindow m_window;
	}

	/**
	 * A non-static inner class, so less sees the window's current m_sortType. The sort key can
	 * change between sorts without rebuilding the entries.
	 */
	class SessionEntry implements ISortable {
		public SessionEntry(SDPSessionDescription desc) {
			m_desc = desc;
		}
		
		/**
		 * Returns true only when the locale-aware Collator reports exactly -1 for this entry
		 * against the other.
		 */
		public boolean	less(Object el) {
			SessionEntry o = (SessionEntry)el;
			switch(m_sortType) {
			default:
			case MBoneSessDirSwingWindow.SORT_NAME:
				return Collator.getInstance().compare(m_desc.m_name, o.m_desc.m_name) == -1;
			case MBoneSessDirSwingWindow.SORT_ORIGIN:
				return Collator.getInstance().compare(m_desc.m_originatorAddress, o.m_desc.m_originatorAddress) == -1;
			case MBoneSessDirSwingWindow.SORT_TYPE:
				// String.valueOf turns a missing type into the text "null", so untyped sessions
				// sort as that word, between meeting and test.
				return Collator.getInstance().compare(String.valueOf(m_desc.getAttribute("type")), String.valueOf(o.m_desc.getAttribute("type"))) == -1;
			}
		}
		
		SDPSessionDescription m_desc;
		
	}
	
}
