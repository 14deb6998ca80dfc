/*
 * Builds the pane for conference settings: a five-row area for host names, a field for SIP
 * addresses, and a checkbox ticked only when the stored speed-dial property equals "true".
 */
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

class AddressBookPropConfman extends TablePropertyPane {

	JTextArea m_confmanhosts;

	JTextField m_sipadr;

	JCheckBox m_hasSpeedDial;

	AddressBookPropConfman(CAddress a) {
		m_confmanhosts = MakeEntryML("Confman hosts", 5);
		m_confmanhosts
				.setText(AddressPropertyView.getProperty(a, "confman1hosts"));
		m_sipadr = MakeEntry("SIP addresses");
		m_sipadr.setText(AddressPropertyView.getProperty(a, "sip"));
		m_hasSpeedDial = new JCheckBox("Has speed dial button");
		if (AddressPropertyView.getProperty(a, "confman2hasspeeddial")
				.equals("true"))
			m_hasSpeedDial.setSelected(true);
		add(Box.createHorizontalGlue());
		add(m_hasSpeedDial);
		m_tl.rowFill.Set(0, true);
	}
}
