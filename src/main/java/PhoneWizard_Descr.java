/*
 * Builds the session description form: a name prefilled with the caller's mail address, a
 * description, and a scope combo filled from the session directory server. It also holds two radio
 * groups choosing ConfARP request and reply encoding, each with a DES domain field that is enabled
 * only for DESDOMAIN. Initial values come from the registry: the default scope and four CARP
 * entries. A scope change is pushed to every registered ScopeListener. The getters turn the
 * selected radio button back into the string the indexOf methods parse, so the option arrays, the
 * keyType arrays and the indexOf methods must keep the same order.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PhoneWizard_Descr extends TablePropertyPane {
	public  JTextField m_title;
	public  JTextPane m_description;
	public JComboBox m_scope;
	/**
	 * Listeners told of each new scope; each one also gets the current scope as soon as it
	 * registers.
	 */
	Vector m_scopelisteners = new Vector();
	SAP_Scope[] m_scopes;
	public JRadioButton[] m_requestKeyType;
	public JRadioButton[] m_replyKeyType;
	public JTextField m_requestKey;
	public JTextField m_replyKey;
	
	public  PhoneWizard_Descr (String mailAddress)
	{

		m_title = MakeEntry("Session Name");
		m_title.setText ("Call from " + mailAddress);
		m_description = MakeEntryMLW("Session description",5);
		m_scopes = ServerConnection.getInstance().m_sessDirServer.getScopes();
		// One label per scope in server order, so combo index i always refers to m_scopes[i]; the
		// item listener and addScopeListener depend on this.
		JLabel[] names = new JLabel[m_scopes.length];
		for (int i = 0; i< m_scopes.length; ++i)
			names[i] = new JLabel(m_scopes[i].m_name);
		m_scope =  MakeComboBoxStatic ("Session scope",names.length,names);
		String scope = ServerConnection.getInstance().m_registryAccess.getItemString("\\RVS\\Confman2\\System\\DefaultScope");
		// If no scope name equals the registry value, the selection is left as MakeComboBoxStatic
		// set it.
		for (int i = 0; i< m_scopes.length; ++i) {
			if (m_scopes[i].m_name.equals(scope)) {
				m_scope.setSelectedIndex(i);
				break;
			}
		}
		m_scope.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// A combo change fires DESELECTED for the old item and SELECTED for the new one;
				// only SELECTED passes, so each listener gets one call per change.
				if (e.getStateChange() != ItemEvent.SELECTED)
					return;
				int index = m_scope.getSelectedIndex();
				if (index == -1) return;
				
				SAP_Scope scope = m_scopes[index];
				for (int i = 0; i< m_scopelisteners.size();++i)

					((ScopeListener)m_scopelisteners.elementAt(i)).scopeChanged(scope);
			}});

		MakePanel("");
		MakePanel("");
		MakePanel("ConfARP configuration:");
		MakePanel("");


		//---------------- Use key or password to encode by ConfARP ----------------------------------
		m_requestKeyType = MakeEntryChoiceGroupH("Request encoding", new String[]{"None","PGP","DESDOMAIN"});
		m_requestKey = MakeEntry("Request DES domain");
		// Each option's listener acts only when its own button becomes selected. None and PGP
		// disable the request key field; only DESDOMAIN enables it.
		m_requestKeyType[0].addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
					if (!m_requestKeyType[0].isSelected()) return;
					m_requestKey.setEnabled(false);
			}
		});

		m_requestKeyType[1].addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
					if (!m_requestKeyType[1].isSelected()) return;
					m_requestKey.setEnabled(false);
			}
		});

		m_requestKeyType[2].addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
					if (!m_requestKeyType[2].isSelected()) return;
					m_requestKey.setEnabled(true);
			}
		});

		// Selecting None here runs the listener above and disables the key field before any
		// registry value is applied.
		m_requestKeyType[0].setSelected(true);
		//---------------- Use key or password to encode by ConfARP----------------------------------
		m_replyKeyType = MakeEntryChoiceGroupH("Reply encoding", new String[]{"None","PGP","RSA", "DES", "DESDOMAIN"});
		m_replyKey = MakeEntry("Reply DES domain");	
		// Same scheme for the reply group of five options: only index 4, DESDOMAIN, enables the
		// reply key field.
		m_replyKeyType[0].addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
					if (!m_replyKeyType[0].isSelected()) return;
					m_replyKey.setEnabled(false);
			}
		});

		m_replyKeyType[1].addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
					if (!m_replyKeyType[1].isSelected()) return;
					m_replyKey.setEnabled(false);
			}
		});

		m_replyKeyType[2].addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
					if (!m_replyKeyType[2].isSelected()) return;
					m_replyKey.setEnabled(false);
			}
		});

		m_replyKeyType[3].addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
					if (!m_replyKeyType[3].isSelected()) return;
					m_replyKey.setEnabled(false);
			}
		});
		
		m_replyKeyType[4].addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
					if (!m_replyKeyType[4].isSelected()) return;
					m_replyKey.setEnabled(true);
			}
		});

		m_replyKeyType[0].setSelected(true);
		// fillEntries returns the array with m_item set for each key found in the registry. A null
		// m_item means no stored value, and the matching type falls back to None.
		RegistryEntry[] entries = new RegistryEntry[4];
		entries[0] = new RegistryEntry("\\RVS\\Confman2\\CARP\\RequestCipherKeyType",null);
		entries[1] = new RegistryEntry("\\RVS\\Confman2\\CARP\\RequestCipherKey",null);
		entries[2] = new RegistryEntry("\\RVS\\Confman2\\CARP\\ReplyCipherKeyType",null);
		entries[3] = new RegistryEntry("\\RVS\\Confman2\\CARP\\ReplyCipherKey",null);
		entries = ServerConnection.getInstance().m_registryAccess.fillEntries(entries);
		if (entries[0].m_item !=null) {
			// The stored string goes through indexOfRequestKeyType, which matches
			// case-insensitively, so "pgp" selects index 1. An unrecognized value selects index 0,
			// None.
			m_requestKeyType[indexOfRequestKeyType(entries[0].m_item.getStringValue())].setSelected(true);
		} else
			m_requestKeyType[0].setSelected(true);
		if (entries[1].m_item !=null) {
			// The stored key text is filled in whatever type is chosen; with a non-DESDOMAIN type
			// the field just stays disabled.
			m_requestKey.setText(entries[1].m_item.getStringValue());
		} 
		if (entries[2].m_item !=null) {
			m_replyKeyType[indexOfReplyKeyType(entries[2].m_item.getStringValue())].setSelected(true);
		} else
			m_replyKeyType[0].setSelected(true);
		if (entries[3].m_item !=null) {
			m_replyKey.setText(entries[3].m_item.getStringValue());
		} 

	}
	/**
	 * Besides storing the listener, it calls scopeChanged at once with the current selection so
	 * the new listener starts in sync. With nothing selected, it is only stored.
	 */
	public void addScopeListener(ScopeListener s) {
		
		m_scopelisteners.addElement(s);
		int index = m_scope.getSelectedIndex();
		if (index == -1) return;
				
			SAP_Scope scope = m_scopes[index];
			s.scopeChanged(scope);
	}

	/**
	 * Returns ConfARP reply key type .
	 * @return The reply key type.
	 */
	public String getReplyKeyType ()
	{
		// Entry i names m_replyKeyType[i]. None maps to "", which indexOfReplyKeyType maps back to
		// 0. null comes back only when no button is selected.
		String[] keyType = new String[] {"","PGP","RSA", "DES", "DESDOMAIN"};
		for (int i=0; i<m_replyKeyType.length; i++) {
			if (m_replyKeyType[i].isSelected()) return keyType[i];
		}
		return null;
	}
	/**
	 * Return ConfARP request key type.
	 * @return The request key type.
	 */
	public String getRequestKeyType ()
	{
		String[] keyType = new String[] {"","PGP","DESDOMAIN"};
		for(int i=0; i<m_requestKeyType.length; i++) {
			if (m_requestKeyType[i].isSelected()) return keyType[i];
		}
		return null;
	}
	/**
	 * Inverse of getReplyKeyType: "" and any unknown string both give 0, and the other names match
	 * ignoring case, so "des" gives 3. keyType must be non-null, since equals is called on it.
	 */
	int indexOfReplyKeyType (String keyType)
	{
		if (keyType.equals(""))
			return 0;
		else if (keyType.equalsIgnoreCase("PGP"))
			return 1;
		else if (keyType.equalsIgnoreCase("RSA"))
			return 2;
		else if (keyType.equalsIgnoreCase("DES"))
			return 3;
		else if (keyType.equalsIgnoreCase("DESDOMAIN"))
			return 4;
		else return 0;
	}
	/**
	 * Inverse of getRequestKeyType with three options: "" or an unknown string gives 0, "PGP"
	 * gives 1, "DESDOMAIN" gives 2, case-insensitive; keyType must be non-null.
	 */
	int indexOfRequestKeyType (String keyType)
	{
		if (keyType.equals(""))
			return 0;
		else if (keyType.equalsIgnoreCase("PGP"))
			return 1;
		else if (keyType.equalsIgnoreCase("DESDOMAIN"))
			return 2;
		else return 0;
	}
}
