/*
 * Builds the pane for identity fields: last, first and nick name, title, organization and a
 * four-row notes area, each filled from its property key. The card draws the names, title and
 * organization from these fields.
 */
import javax.swing.JTextArea;
import javax.swing.JTextField;

class AddressBookPropName extends TablePropertyPane {

	JTextField m_lastname;

	JTextField m_firstname;

	JTextField m_nickname;

	JTextField m_title;

	JTextField m_organization;

	JTextArea m_notes;

	AddressBookPropName(CAddress a) {
		m_lastname = MakeEntry("Name");
		m_lastname.setText(AddressPropertyView.getProperty(a, "sn"));
		m_firstname = MakeEntry("First name");
		m_firstname.setText(AddressPropertyView.getProperty(a, "givenname"));
		m_nickname = MakeEntry("Nick name");
		m_nickname.setText(AddressPropertyView.getProperty(a, "nickname"));
		m_title = MakeEntry("Title");
		m_title.setText(AddressPropertyView.getProperty(a, "title"));
		m_organization = MakeEntry("Organization");
		m_organization.setText(AddressPropertyView.getProperty(a, "o"));
		m_notes = MakeEntryML("Notes", 4);
		m_notes.setText(AddressPropertyView.getProperty(a, "description"));
		// Row 5 is the notes area, the sixth entry made.
		m_tl.rowFill.Set(5, true);
	}
}
