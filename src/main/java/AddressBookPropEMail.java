/*
 * Builds the pane for work and home email, home page and picture URL, each loaded from its stored
 * property; the card watches the picture URL field to reload its image.
 */
import javax.swing.JTextField;

class AddressBookPropEMail extends TablePropertyPane {

	JTextField m_email;

	JTextField m_homeemail;

	JTextField m_homepage;

	JTextField m_pictureurl;

	AddressBookPropEMail(CAddress a) {
		m_email = MakeEntry("EMail");
		m_email.setText(AddressPropertyView.getProperty(a, "mail"));
		m_homeemail = MakeEntry("EMail home");
		m_homeemail.setText(AddressPropertyView.getProperty(a, "homemail"));
		m_homepage = MakeEntry("WWW home page");
		m_homepage.setText(AddressPropertyView.getProperty(a, "www"));
		m_pictureurl = MakeEntry("Image URL");
		m_pictureurl.setText(AddressPropertyView.getProperty(a, "photo"));
	}
}
