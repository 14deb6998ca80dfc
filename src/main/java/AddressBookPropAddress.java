/*
 * Builds the edit pane for where a contact lives: single-line fields for city and country and
 * five-row areas for office and home postal address, each filled from its stored property.
 */
import javax.swing.JTextArea;
import javax.swing.JTextField;

class AddressBookPropAddress extends TablePropertyPane {

	JTextField m_city;

	JTextField m_country;

	JTextArea m_officeAdr;

	JTextArea m_homeAdr;

	AddressBookPropAddress(CAddress a) {
		m_city = MakeEntry("City");
		m_city.setText(AddressPropertyView.getProperty(a, "l"));
		m_country = MakeEntry("Country");
		m_country.setText(AddressPropertyView.getProperty(a, "c"));
		m_officeAdr = MakeEntryML("Office address", 5);
		m_officeAdr.setText(AddressPropertyView.getProperty(a, "postaladdress"));
		m_homeAdr = MakeEntryML("Home address", 5);
		m_homeAdr.setText(AddressPropertyView
				.getProperty(a, "homepostaladdress"));
		// Rows 2 and 3 are the two text areas, the third and fourth entries made, so they are the
		// rows flagged here.
		m_tl.rowFill.Set(2, true);
		m_tl.rowFill.Set(3, true);
	}
}
