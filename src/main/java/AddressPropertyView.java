/*
 * Builds and shows a window for viewing or entering one address: five edit panes plus a card
 * preview, laid out as tabs with Ok and Cancel buttons or as wizard pages with a Finish action.
 * Each pane is filled through getProperty when it is built. On confirmation, DialogButtonListener
 * calls makeAdr to build a fresh address from the current field texts, hands it to the listener
 * and disposes the window; Cancel only disposes it.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

public class AddressPropertyView {

	/**
	 * A DeiconifyFrame or a WizardFrame, chosen by m_editType in the constructor.
	 */
	JFrame m_editFrame;

	int m_editType;

	CAddress m_Address;

	AddressBookPropCard m_card;

	AddressBookPropName m_namePane;

	AddressBookPropAddress m_addressPane;

	AddressBookPropPhone m_phonePane;

	AddressBookPropEMail m_mailPane;

	AddressBookPropConfman m_confmanPane;

	/**
	 * Any exception from the lookup, the cast or getValue, such as a property that is not a
	 * StringProperty, gives an empty string instead.
	 */
	public static String getProperty(CAddress a, String key) {
		IProperty prop = IProperty.find(a.getProperties(), key);
		try {
			return ((StringProperty) prop).getValue();
		} catch (Exception _ex) {
			return new String();
		}
	}

	public AddressPropertyView(AddressListener listener, CAddress a,
			int editType) {
		// A null address is replaced by an empty one so every pane still has something to read.
		if (a == null)
			a = new CAddress();
		m_Address = a;
		m_editType = editType;
		// edit types below 2 show a tabbed frame, others a wizard
		if (m_editType < 2)
			m_editFrame = new DeiconifyFrame("Address of "
					+ getProperty(a, "cn"));
		else
			m_editFrame = new WizardFrame("New address");
		m_namePane = new AddressBookPropName(a);
		m_addressPane = new AddressBookPropAddress(a);
		m_phonePane = new AddressBookPropPhone(a);
		m_mailPane = new AddressBookPropEMail(a);
		m_confmanPane = new AddressBookPropConfman(a);
		// The card is built after the panes because it reads their fields each time it paints.
		m_card = new AddressBookPropCard(m_namePane, m_addressPane,
				m_phonePane, m_mailPane);
		if (m_editType < 2) {
			m_editFrame.getContentPane().setLayout(new BorderLayout());
			JTabbedPane notebook = new JTabbedPane();
			notebook.addTab("Card", m_card);
			notebook.addTab("Name", m_namePane);
			notebook.addTab("Address", m_addressPane);
			notebook.addTab("Phone", m_phonePane);
			notebook.addTab("E-Mail/WWW", m_mailPane);
			notebook.addTab("Confman", m_confmanPane);
			m_editFrame.getContentPane().add("Center", notebook);
			JPanel buttons = new JPanel();
			JButton btnOK = new JButton("Ok");
			// Ok carries the listener, so it rebuilds and reports the address; Cancel carries null
			// and only closes the frame.
			btnOK.addActionListener(new DialogButtonListener(m_editFrame, null,
					listener, this));
			buttons.add(btnOK);
			JButton btnCancel = new JButton("Cancel");
			btnCancel.addActionListener(new DialogButtonListener(m_editFrame,
					null, null, this));
			buttons.add(btnCancel);
			m_editFrame.getContentPane().add("South", buttons);
		} else {
			// The cast holds because edit types of 2 and above built a WizardFrame above.
			WizardFrame wizardframe = (WizardFrame) m_editFrame;
			wizardframe.addPage(m_namePane, "Name");
			wizardframe.setHeadLine("Enter all relevant properties.");
			wizardframe.addPage(m_addressPane, "Address");
			wizardframe.addPage(m_phonePane, "Phone");
			wizardframe.addPage(m_mailPane, "E-Mail/WWW");
			wizardframe.addPage(m_confmanPane, "Confman");
			JPanel panel = new JPanel();
			panel.add(m_card);
			wizardframe.addPage(panel, "Card");
			// Only action events whose command is "Finish" act; any other command from the wizard
			// is ignored.
			wizardframe.addActionListener(new DialogButtonListener(m_editFrame,
					"Finish", listener, this));
		}
		m_editFrame.pack();
		m_editFrame.setVisible(true);
	}

	/**
	 * Builds a new address instead of editing m_Address. Its name is the work email, and cn is
	 * always added as first name, a space, then last name, so two empty names still give a single
	 * space. Empty fields add nothing, and the speed-dial property appears only when the box is
	 * ticked.
	 */
	public CAddress makeAdr() {
		CAddress adr = new CAddress();
		adr.setName(m_mailPane.m_email.getText());
		makeNewEntry(adr, m_namePane.m_lastname, "sn");
		makeNewEntry(adr, m_namePane.m_firstname, "givenname");
		StringProperty prop = new StringProperty();
		prop.setName("cn");
		prop.setValue(m_namePane.m_firstname.getText() + " "
				+ m_namePane.m_lastname.getText());
		adr.getProperties().addElement(prop);
		makeNewEntry(adr, m_namePane.m_nickname, "nickname");
		makeNewEntry(adr, m_namePane.m_title, "title");
		makeNewEntry(adr, m_namePane.m_organization, "o");
		makeNewEntry(adr, m_namePane.m_notes, "description");
		makeNewEntry(adr, m_addressPane.m_city, "l");
		makeNewEntry(adr, m_addressPane.m_country, "c");
		makeNewEntry(adr, m_addressPane.m_officeAdr, "postaladdress");
		makeNewEntry(adr, m_addressPane.m_homeAdr, "homepostaladdress");
		makeNewEntry(adr, m_phonePane.m_office, "phone");
		makeNewEntry(adr, m_phonePane.m_officefax, "faxphone");
		makeNewEntry(adr, m_phonePane.m_home, "homephone");
		makeNewEntry(adr, m_phonePane.m_homefax, "homefaxphone");
		makeNewEntry(adr, m_phonePane.m_mobile, "mobilephone");
		makeNewEntry(adr, m_phonePane.m_pager, "pagerphone");
		makeNewEntry(adr, m_phonePane.m_other1, "other1phone");
		makeNewEntry(adr, m_phonePane.m_other2, "other2phone");
		makeNewEntry(adr, m_mailPane.m_email, "mail");
		makeNewEntry(adr, m_mailPane.m_homeemail, "homemail");
		makeNewEntry(adr, m_mailPane.m_homepage, "www");
		makeNewEntry(adr, m_mailPane.m_pictureurl, "photo");
		if (m_confmanPane.m_hasSpeedDial.isSelected()) {
			StringProperty p = new StringProperty();
			p.setName("confman2hasspeeddial");
			p.setValue("true");
			adr.getProperties().addElement(p);
		}
		makeNewEntry(adr, m_confmanPane.m_confmanhosts, "confman1hosts");
		makeNewEntry(adr, m_confmanPane.m_sipadr, "sip");
		return adr;
	}

	/**
	 * Null arguments or an empty text add nothing, so a blank field leaves no property rather than
	 * an empty one.
	 */
	void makeNewEntry(CAddress a, JTextComponent field, String key) {
		if (a == null || field == null || key == null)
			return;
		if (field.getText().length() <= 0)
			return;
		StringProperty prop = new StringProperty();
		prop.setName(key);
		prop.setValue(field.getText());
		a.getProperties().addElement(prop);
	}

	class DialogButtonListener implements ActionListener {

		AddressListener m_listener;

		String m_actionCommand;

		public JFrame m_Dialog;

		AddressPropertyView m_view;

		public void actionPerformed(ActionEvent e) {
			// A null command accepts every event, as for the Ok and Cancel buttons; otherwise only
			// events with the matching command pass.
			if (m_actionCommand != null
					&& !e.getActionCommand().equals(m_actionCommand))
				return;
			// The listener is null for Cancel, so nothing is reported and the frame just closes.
			if (m_listener != null)
				m_listener.addressChanged(m_view.makeAdr());
			if (m_Dialog != null)
				m_Dialog.dispose();
		}

		public DialogButtonListener(JFrame dialog, String actionCommand,
				AddressListener listener, AddressPropertyView view) {
			m_listener = listener;
			m_Dialog = dialog;
			m_actionCommand = actionCommand;
			m_view = view;
		}
	}
}
