/*
 * Name tab of the session editor: session name, description, URL, type and scope. init builds the
 * fields and defaults the scope from the registry. The description constructor then fills the text
 * and selects the type and scope recorded for the session, so init must come first.
 */
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

public
class MBoneSessDirAnnounceNamePanel
	extends TablePropertyPane {
	JTextField m_name;
	JTextPane m_desc;
	JTextField m_URL;
	JComboBox m_type;
	JComboBox m_scope;
	SAP_Scope m_scopes [];

	/**
	 * Evaluated at class load, so ConfmanWindow must already answer getInstance by then.
	 */
	static final String m_iconpath = ConfmanWindow.getInstance().getIconPath ();

	final static ImageIcon broadcastIcon = new ImageIcon (m_iconpath + "/broadcast.gif");
	final static ImageIcon conferenceIcon = new ImageIcon (m_iconpath + "/conference.gif");
	final static ImageIcon testIcon = new ImageIcon (m_iconpath + "/test.gif");
	final static ImageIcon unknownIcon = new ImageIcon (m_iconpath + "/unknown.gif");

	public MBoneSessDirAnnounceNamePanel ()
	{
		init ();
	}

	public MBoneSessDirAnnounceNamePanel (SDPSessionDescription desc)
	{
		init ();

		m_name.setText (desc.m_name);
		m_desc.setText (desc.m_desc);
		m_URL.setText (desc.m_uri);

		setType (desc);
		setScope (desc);
	}

	/**
	 * Combo indices 0..2 map to types 1..3, e.g. Meeting at index 1 gives "meeting"; no selection
	 * (-1) gives 0, "unknown".
	 */
	public
	String getType ()
	{
		int index;
		String types [] = { "unknown", "broadcast", "meeting", "test" };
		index = m_type.getSelectedIndex () + 1;
		if (index > types.length)
			index = 0;

		return types [index];
	}

	private
	void init ()
	{
		m_name = MakeEntry ("Session Name");
		m_desc = MakeEntryMLW ("Session description", 5);
		m_URL = MakeEntry ("URL");

		JLabel types [] = new JLabel [3];
		types [0] = new JLabel ("Broadcast", broadcastIcon, SwingConstants.LEFT);
		types [1] = new JLabel ("Meeting", conferenceIcon, SwingConstants.LEFT);
		types [2] = new JLabel ("Test", testIcon, SwingConstants.LEFT);
		m_type = MakeComboBoxStatic ("Session Type", 5, types);

		m_scopes = ServerConnection.getInstance().m_sessDirServer.getScopes ();
		JLabel sc [] = new JLabel [m_scopes.length];
		for (int i = 0; i < m_scopes.length; i++)
			sc [i] = new JLabel (m_scopes [i].m_name);

		m_scope	= MakeComboBoxStatic ("Session scope", sc.length, sc);
		// The default scope is the first one whose name matches the registry value; with no match
		// the combo keeps its initial selection.
		String scope = ServerConnection.getInstance ().m_registryAccess.getItemString ("\\RVS\\Confman2\\System\\DefaultScope");
		for (int i = 0; i < m_scopes.length; i++) {
			if (m_scopes [i].m_name.equals (scope)) {
				m_scope.setSelectedIndex (i);
				break;
			}
		}
	}

	private
	void setScope (SDPSessionDescription desc)
	{
		// Overrides the registry default with the scope the server recorded for this session, if
		// known.
		SAP_Scope scope = ServerConnection.getInstance().m_sessDirServer.getSessionScope (desc.genKey ());
		if (scope == null || scope.m_name == null)
			return;

		for (int i = 0; i < m_scopes.length; i++) {
			if (m_scopes [i].m_name == null)
				continue;

			if (scope.m_name.equals (m_scopes [i].m_name)) {
				m_scope.setSelectedIndex (i);
				break;
			}
		}
	}

	/**
	 * Inverse of getType: the value's position minus one becomes the combo index, so "test"
	 * selects index 2 and "unknown" gives -1, which clears the selection. Only the first type
	 * attribute is used.
	 */
	private
	void setType (SDPSessionDescription desc)
	{
		String types [] = { "unknown", "broadcast", "meeting", "test" };

		SDP_attr attr [] = desc.m_attributes;
		for (int i = 0; i < attr.length; i++) {
			if (attr [i].m_name.equals ("type")) {
				for (int j = 0; j < types.length; j++) {
					if (types [j].equals (attr [i].m_value)) {
						try {
							m_type.setSelectedIndex (j - 1);
						} catch (Exception ex) {
						}
						break;
					}
				}

				break;
			}

		}
	}
}
