/*
 * Builds the pane of eight phone fields, each loaded from its own property key. The card shows
 * only the first non-empty of office, home and mobile, and of office and home fax, while makeAdr
 * writes all non-empty ones back under the same keys.
 */
import javax.swing.JTextField;

class AddressBookPropPhone extends TablePropertyPane {

	JTextField m_office;

	JTextField m_officefax;

	JTextField m_home;

	JTextField m_homefax;

	JTextField m_mobile;

	JTextField m_pager;

	JTextField m_other1;

	JTextField m_other2;

	AddressBookPropPhone(CAddress a) {
		m_office = MakeEntry("Office");
		m_office.setText(AddressPropertyView.getProperty(a, "phone"));
		m_officefax = MakeEntry("Fax Office");
		m_officefax.setText(AddressPropertyView.getProperty(a, "faxphone"));
		m_home = MakeEntry("Home");
		m_home.setText(AddressPropertyView.getProperty(a, "homephone"));
		m_homefax = MakeEntry("Fax Home");
		m_homefax.setText(AddressPropertyView.getProperty(a, "homefaxphone"));
		m_mobile = MakeEntry("Mobile");
		m_mobile.setText(AddressPropertyView.getProperty(a, "mobilephone"));
		m_pager = MakeEntry("Pager");
		m_pager.setText(AddressPropertyView.getProperty(a, "pagerphone"));
		m_other1 = MakeEntry("Other 1");
		m_other1.setText(AddressPropertyView.getProperty(a, "other1phone"));
		m_other2 = MakeEntry("Other 2");
		m_other2.setText(AddressPropertyView.getProperty(a, "other2phone"));
	}
}
