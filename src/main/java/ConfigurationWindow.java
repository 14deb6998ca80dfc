/*
 * Builds a tabbed settings frame in which each tab edits one group of settings and implements a
 * shared callback interface. showWindow asks every tab to load its values from the registry or a
 * server service, then packs and shows the frame. Ok runs okAction, which validates the tabs in
 * order and stops at the first failure by selecting that tab. If all tabs pass, it gathers every
 * tab's registry entries into one array, writes them in a single setEntries call, then lets each
 * tab react through onConfigUpdate before hiding. Cancel disposes the frame without writing
 * anything.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Holds one field per tab, plus an array that lists the same tab objects in the order they appear
 * in the tab pane.
 */
public class ConfigurationWindow extends DeiconifyFrame {

	JTabbedPane m_tabbedPane;
	NamePanel m_namePanel;
	ConfAddressPanel m_confAddressPanel;
	AddressPanel m_addressPanel;
	NetworkPanel m_networkPanel;
	BrowserConfiguration m_browserConfiguration;
	MediaConfiguration m_mediaConfiguration;
	ConfARPConfiguration m_confARPConfiguration;
	SAPScopeConfiguration m_sapScopeConfiguration;
	SecurityConfiguration m_securityConfiguration;
	Confman1ToolConfiguration m_confman1ToolConfiguration;
	/**
	 * Holds the same nine tab objects as m_tabbedPane, in the same order. okAction uses an index
	 * into this array directly as a tab index, so a tab added to one must be added to the other at
	 * the same position.
	 */
	ConfigWindowCallbacks[] m_configComponents;

	public ConfigurationWindow() {

		super("Confman configuration panel");

		JPanel container;
		JButton button;

		// Ok and Cancel sit in a one-column grid placed at the top of the east side. The outer
		// BorderLayout keeps them at their natural height instead of stretching them over the
		// whole window height.
		JPanel tmpPanel = new JPanel(new BorderLayout());
		container = new JPanel(new GridLayout(0,1));
		button = new JButton("Ok");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okAction();
			}
		});
		container.add(button);
		button = new JButton("Cancel");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel discards edits. The next showWindow reloads every tab, so typed values
				// that were never saved only survive in fields whose stored value is absent.
				dispose();
			}
		});
		container.add(button);
		tmpPanel.add("North", container);
		this.getContentPane().add("East", tmpPanel);

		m_tabbedPane = new JTabbedPane();
		this.getContentPane().add("Center", m_tabbedPane);

		// The array length must equal the number of tabs added below. Each slot is filled right
		// after its tab is created, and a slot left empty would make okAction throw on the null
		// element.
		m_configComponents = new ConfigWindowCallbacks[9];

		m_namePanel = new NamePanel(this);
		m_configComponents[0] = m_namePanel;
		m_tabbedPane.addTab("Name", null, m_namePanel);

		m_confAddressPanel = new ConfAddressPanel(this);
		m_configComponents[1] = m_confAddressPanel;
		m_tabbedPane.addTab("Address", null, m_confAddressPanel);

		m_addressPanel = new AddressPanel(this);
		m_configComponents[2] = m_addressPanel;
		m_tabbedPane.addTab("Address books", null, m_addressPanel);

		m_mediaConfiguration = new MediaConfiguration(this);
		m_configComponents[3] = m_mediaConfiguration;
		m_tabbedPane.addTab("Media Configuration", null, m_mediaConfiguration);

		m_browserConfiguration = new BrowserConfiguration(this);
		m_configComponents[4] = m_browserConfiguration;
		m_tabbedPane.addTab("WWW Browser", null, m_browserConfiguration);

		m_confARPConfiguration = new ConfARPConfiguration(this);
		m_configComponents[5] = m_confARPConfiguration;
		m_tabbedPane.addTab("ConfARP", null, m_confARPConfiguration);

		m_sapScopeConfiguration = new SAPScopeConfiguration(this);
		m_configComponents[6] = m_sapScopeConfiguration;
		m_tabbedPane.addTab("SAP Scopes", null, m_sapScopeConfiguration);

		m_securityConfiguration = new SecurityConfiguration(this);
		m_configComponents[7] = m_securityConfiguration;
		m_tabbedPane.addTab("Security", null, m_securityConfiguration);

		m_confman1ToolConfiguration = new Confman1ToolConfiguration(this);
		m_configComponents[8] = m_confman1ToolConfiguration;
		m_tabbedPane.addTab("Confman1 Tools", null, m_confman1ToolConfiguration);

	}

	/**
	 * Runs in three passes over m_configComponents: validate, collect, notify. The first tab whose
	 * validateValues returns false is selected and the method returns at once. For example, if the
	 * address-book tab at index 2 fails, tab 2 is shown and nothing is written.
	 */
	protected void okAction() {
		for(int i = 0; i < m_configComponents.length; ++i) {
			ConfmanWindow.getInstance().log(11, "ConfigurationWindow: validating tab " + i);
			if(!m_configComponents[i].validateValues()) {
				m_tabbedPane.setSelectedIndex(i);
				return;
			}
		}
		// Entries are collected only after every tab has validated, so a failing tab never leads
		// to a partial registry write.
		Vector values = new Vector();
		for(int compi = 0; compi < m_configComponents.length; ++compi) {
			ConfmanWindow.getInstance().log(11, "ConfigurationWindow: getting values from tab " + compi);
			RegistryEntry[] entries = m_configComponents[compi].getConfigValues();
			for(int i = 0; i < entries.length; ++i)
				values.addElement(entries[i]);
		}
		// All tabs' entries are written in one setEntries call. Tabs with nothing to store return
		// an empty array, which adds nothing to the vector.
		RegistryEntry[] entries = new RegistryEntry[values.size()];
		values.copyInto(entries);
		ServerConnection.getInstance().m_registryAccess.setEntries(entries);
		// onConfigUpdate runs after the registry write and in tab order. Tabs that restart
		// listeners or re-register services therefore act after the new values have been handed to
		// the registry.
		for(int i = 0; i < m_configComponents.length; ++i) {
			ConfmanWindow.getInstance().log(11, "ConfigurationWindow: updating tab " + i);
			m_configComponents[i].onConfigUpdate();
		}
		this.setVisible(false);
	}

	/**
	 * Reloads every tab before showing the frame, so an earlier cancelled session does not decide
	 * what is shown wherever a stored value exists. pack runs after loading so the frame is sized
	 * to the filled tabs.
	 */
	public void showWindow() {
		for(int i = 0; i < m_configComponents.length; ++i)
			m_configComponents[i].setConfigValues();
		this.pack();
		this.setVisible(true);
	}


	/**
	 * Edits the directory services held by the address-book server. Services typed ADR appear as
	 * local address books in the upper tab pane, and all others appear as directory services in
	 * the lower one. The tab stores nothing in the registry. Instead, onConfigUpdate unregisters
	 * the services loaded at setConfigValues and registers one service per current tab.
	 */
	static class AddressPanel extends JPanel implements ConfigWindowCallbacks {

		private final ConfigurationWindow configurationWindow;
		JTabbedPane m_phonePane;
		JTabbedPane m_dirPane;
		/**
		 * Taken once at construction. When null, the panel is disabled and onConfigUpdate returns
		 * without doing anything.
		 */
		DirectoryServiceList m_dirlist;
		/**
		 * m_phoneProps and m_dirProps hold the service descriptions as loaded by setConfigValues,
		 * split by DSTYPE. onConfigUpdate uses their DSNAME values to unregister the old services
		 * before registering the edited ones.
		 */
		Vector      m_phoneProps;
		Vector      m_dirProps;
		Vector      m_delServices;
		
		public AddressPanel(ConfigurationWindow configurationWindow){

			super();
			this.configurationWindow = configurationWindow;
			TableLayout mainLayout = new TableLayout(0,1);
			this.setLayout(mainLayout);
			m_dirlist  = ServerConnection.getInstance().m_adrBookServer;
			m_phoneProps = new Vector();
			m_dirProps   = new Vector();
			final JPanel adrBookPane = new JPanel(new BorderLayout());
			adrBookPane.setBorder(new TitledBorder("Local Address Book"));
			m_phonePane = new JTabbedPane();
			JPanel pb = new JPanel();
			JButton b = new JButton("New");
			b.addActionListener(new ConfigurationWindowNewPhoneBookListener(this));
			pb.add(b);
			b = new JButton("Delete");
			b.addActionListener(new ConfigurationWindowDeletePhoneBookListener(this));
			pb.add(b);
			adrBookPane.add("Center",m_phonePane);
			adrBookPane.add("South",pb);
			this.add(adrBookPane);
			final JPanel dirPane = new JPanel(new BorderLayout());
			dirPane.setBorder(new TitledBorder("Directory Service"));
			m_dirPane = new JTabbedPane();
			JPanel db = new JPanel();
			b = new JButton("New");
			b.addActionListener(new ConfigurationWindowNewDirectoryListener(this));
			db.add(b);
			b = new JButton("Delete");
			b.addActionListener(new ConfigurationWindowDeleteDirectoryListener(this));
			db.add(b);
			dirPane.add("Center",m_dirPane);
			dirPane.add("South",db);
			this.add(dirPane);

			mainLayout.rowFill.Set(1,true);

			// Without an address-book server connection, the panel is disabled.
			if(m_dirlist == null) this.setEnabled(false);

		}

		/**
		 * Returns no registry entries. This tab's edits take effect only through the directory
		 * list in onConfigUpdate.
		 */
		public RegistryEntry[] getConfigValues() { return new RegistryEntry[]{}; }

		/**
		 * Builds a pane for a new LDAP directory but does not add it to m_dirPane; the caller does
		 * that. The default name is numbered by the current tab count, so with two directory tabs
		 * it is "Unnamed Directory 2".
		 */
		DirPane makeNewDirPane(){
			final CDSProperties p = new CDSProperties();
			StringProperty n = new StringProperty();
			n.setName("DSNAME");
			n.setValue("Unnamed Directory " + m_dirPane.getTabCount());
			p.getProperties().addElement(n);
			n = new StringProperty();
			n.setName("DSTYPE");
			n.setValue("LDAP");
			p.getProperties().addElement(n);
			return new DirPane(this,p,m_dirPane);
		}

		/**
		 * Builds a pane for a new local address book, typed ADR, but does not add it to
		 * m_phonePane. The default name is numbered by the current tab count, so with no tabs it
		 * is "Unnamed Phone Book 0".
		 */
		PhonePane makeNewPhonePane(){
			final CDSProperties p = new CDSProperties();
			StringProperty n = new StringProperty();
			n.setName("DSNAME");
			n.setValue("Unnamed Phone Book " + m_phonePane.getTabCount());
			p.getProperties().addElement(n);
			n = new StringProperty();
			n.setName("DSTYPE");
			n.setValue("ADR");
			p.getProperties().addElement(n);
			return new PhonePane(this,p,m_phonePane);
		}

		/**
		 * Unregisters by name every service that was loaded, then registers each current tab's
		 * freshly built properties. For example, renaming a book from "Work" to "Office"
		 * unregisters "Work" and registers "Office". A deleted tab is simply not registered again.
		 * The DSNAME lookups here find a value because setConfigValues adds one to any loaded
		 * service that lacks it.
		 */
		public void onConfigUpdate() {
			// without a directory service there is nothing to (un)register
			if(m_dirlist == null) return;
			for(int i = 0; i < m_phoneProps.size(); ++i) {
				StringProperty property = (StringProperty)IProperty.find(
							((CDSProperties)m_phoneProps.elementAt(i)).getProperties(),
							"DSNAME");
				m_dirlist.unregisterService(property.getValue());
			}
			for(int i = 0; i < m_dirProps.size(); ++i) {
				StringProperty property = (StringProperty)IProperty.find(
							((CDSProperties)m_dirProps.elementAt(i)).getProperties(),
							"DSNAME");
				m_dirlist.unregisterService(property.getValue());
			}
			for(int i = 0; i < m_phonePane.getTabCount(); ++i) {
				m_dirlist.registerService(
						((PhonePane)m_phonePane.getComponentAt(i)).makeProperties());
			}
			for(int i = 0; i < m_dirPane.getTabCount(); ++i) {
				m_dirlist.registerService(
						((DirPane)m_dirPane.getComponentAt(i)).makeProperties());
			}
		}

		/**
		 * Clears both lists and both tab panes, then sorts the server's services by DSTYPE and
		 * builds one tab per service. Each pane ends up with at least one tab. A null result from
		 * enumerateServices is treated like an empty list.
		 */
		public void setConfigValues() {
			m_phoneProps.removeAllElements();
			m_dirProps.removeAllElements();
			m_delServices = new Vector();
			while(m_phonePane.getTabCount()>0) m_phonePane.removeTabAt(0);
			while(m_dirPane.getTabCount()>0) m_dirPane.removeTabAt(0);
			if(m_dirlist != null) {
				CDSProperties[] dirArray = m_dirlist.enumerateServices();
				if(dirArray != null){
					for(int i = 0; i < dirArray.length; ++i) {
						// A service with no DSTYPE, or with any type other than ADR, goes to the
						// directory list and is shown as an LDAP directory pane.
						StringProperty p = (StringProperty)IProperty.find(dirArray[i].getProperties(), "DSTYPE");
						if(p != null && p.getValue().equals("ADR"))
							m_phoneProps.addElement(dirArray[i]);
						else
							m_dirProps.addElement(dirArray[i]);
					}
				}
			}
			for(int i = 0; i < m_phoneProps.size(); ++i) {
				String name;
				StringProperty p = (StringProperty)IProperty.find(
							((CDSProperties)m_phoneProps.elementAt(i)).getProperties(),
							"DSNAME");
				if(p != null)
					name = p.getValue();
				else {
					name = "Unnamed " + i;
					p = new StringProperty();
   					p.setValue(name);
   					p.setName("DSNAME");
   					((CDSProperties)m_phoneProps.elementAt(i)).getProperties().addElement(p);
				}
				m_phonePane.addTab(name,new PhonePane(this,(CDSProperties)m_phoneProps.elementAt(i),m_phonePane));
			}
			// An empty pane gets one fresh default tab. Its file name is empty, so validateValues
			// rejects Ok until the user fills it in or deletes it.
			if(m_phoneProps.size() == 0) {
				final PhonePane t = this.makeNewPhonePane();
				m_phonePane.addTab(t.m_name.getText(),t);
			}
			for(int i = 0; i < m_dirProps.size(); ++i) {
				String name;
				StringProperty p = (StringProperty)IProperty.find(
							((CDSProperties)m_dirProps.elementAt(i)).getProperties(),
							"DSNAME");
				if(p != null)
					name = p.getValue();
				else {
					name = "Unnamed " + i;
					p = new StringProperty();
   					p.setValue(name);
   					p.setName("DSNAME");
   					((CDSProperties)m_dirProps.elementAt(i)).getProperties().addElement(p);
				}
				m_dirPane.addTab(name,new DirPane(this,(CDSProperties)m_dirProps.elementAt(i),m_dirPane));
			}
			// An empty directory pane also gets one default tab. Its LDAP host is empty, so
			// validation fails until the tab is completed or deleted.
			if(m_dirProps.size() == 0) {
				final DirPane t = this.makeNewDirPane();
				m_dirPane.addTab(t.m_name.getText(),t);
			}
			// updateUI and repaint refresh the panel after its tabs were removed and re-added.
			this.updateUI();
			this.repaint();
		}

		/**
		 * The ret && guard stops at the first failing pane, so at most one error dialog appears.
		 * Address books are checked before directories.
		 */
		public boolean validateValues() {
			boolean ret = true;
			for(int i = 0; ret && i < m_phonePane.getTabCount(); ++i)
				ret &= ((PhonePane)m_phonePane.getComponentAt(i)).valValidate();
			for(int i = 0; ret && i < m_dirPane.getTabCount(); ++i)
				ret &= ((DirPane)m_dirPane.getComponentAt(i)).valValidate();
			return ret;
		}
	
		/**
		 * Form for one LDAP directory service. It is filled from a property set on construction,
		 * and makeProperties builds a new property set from the current field values.
		 */
		static class DirPane extends TablePropertyPane {

			private final AddressPanel addressPanel;
			JTabbedPane m_parentPane;
			public JTextField m_name;
			JTextField m_ldaphost;
			JTextField m_port;
			JTextField m_base;
			JTextField m_login;
			JPasswordField m_passwd;

			public DirPane(AddressPanel addressPanel, CDSProperties p, JTabbedPane parentPane){
				super();
				this.addressPanel = addressPanel;
				m_parentPane = parentPane;
				m_name = MakeEntry("Name");
				StringProperty sp = (StringProperty)IProperty.find(p.getProperties(),"DSNAME");
				if (sp!=null) m_name.setText(sp.getValue());
				m_name.getDocument().addDocumentListener(new ConfigurationWindowDirectoryNameListener(this));
				m_ldaphost = MakeEntry("LDAP Server");
				sp = (StringProperty)IProperty.find(p.getProperties(),"LDAP_HOSTNAME");
				if(sp!=null) m_ldaphost.setText(sp.getValue());
				m_port = MakeEntry("Port");
				// LDAP_PORT may be stored as a string or as an int, and both are shown as text.
				// Any other property type leaves the field empty. When the property is absent, the
				// field shows 389.
				IProperty ip = IProperty.find(p.getProperties(),"LDAP_PORT");
				if(ip!=null) {
					switch(ip.getType()) {
					case IProperty.STRING:
						m_port.setText(((StringProperty)ip).getValue());
						break;
					case IProperty.INT:
						m_port.setText(new Integer(
								((IntProperty)ip).getValue()).toString());
						break;
					}
				}
				else m_port.setText("389");
				m_base = MakeEntry("Search Root");
				sp = (StringProperty)IProperty.find(p.getProperties(),"LDAP_BASE");
				if(sp!=null) m_base.setText(sp.getValue());
				m_login = MakeEntry("Login Name");
				sp = (StringProperty)IProperty.find(p.getProperties(),"DSLOGIN");
				if(sp!=null) m_login.setText(sp.getValue());
				Container lp = new JPanel(new BorderLayout());
				lp.add("West",new JLabel("Password",SwingConstants.CENTER));
				this.add(lp);
				sp = (StringProperty)IProperty.find(p.getProperties(),"DSPASSWD");
				// A stored password is pre-filled into the field. The field is 40 columns wide
				// either way.
				if(sp!=null) m_passwd = new JPasswordField(sp.getValue(),40);
				else m_passwd = new JPasswordField(40);
				this.add(m_passwd);
			}

			/**
			 * Always writes DSTYPE LDAP, the name, the host and the port, with the port as an
			 * IntProperty. Search root, login and password are added only when non-empty, so
			 * clearing a field drops that property. parseInt depends on valValidate having already
			 * accepted the port text.
			 */
			public CDSProperties makeProperties() {
				final CDSProperties p = new CDSProperties();
				StringProperty sp = new StringProperty();
				sp.setName("DSTYPE");
				sp.setValue("LDAP");
				p.getProperties().addElement(sp);
				sp = new StringProperty();
				sp.setName("DSNAME");
				sp.setValue(m_name.getText());
				p.getProperties().addElement(sp);
				sp = new StringProperty();
				sp.setName("LDAP_HOSTNAME");
				sp.setValue(m_ldaphost.getText());
				p.getProperties().addElement(sp);
				IntProperty ip = new IntProperty();
				ip.setName("LDAP_PORT");
				ip.setValue(Integer.parseInt(m_port.getText()));
				p.getProperties().addElement(ip);
				if(m_base.getText().length() > 0) { 
					sp = new StringProperty();
					sp.setName("LDAP_BASE");
					sp.setValue(m_base.getText());
					p.getProperties().addElement(sp);
				}
				if(m_login.getText().length() > 0) {
					sp = new StringProperty();
					sp.setName("DSLOGIN");
					sp.setValue(m_login.getText());
					p.getProperties().addElement(sp);
				}
				if(m_passwd.getPassword().length > 0) {
					sp = new StringProperty();
					sp.setName("DSPASSWD");
					sp.setValue(new String(m_passwd.getPassword()));
					p.getProperties().addElement(sp);
				}
				return p;
			}

			/**
			 * Needs name, host and port to be non-empty, and then needs the port to parse as an
			 * int. Each failure shows exactly one dialog. For example, a port of "38x" passes the
			 * first check and fails the second.
			 */
			public boolean valValidate() {
				boolean ret = m_name.getText().length()!=0 && m_ldaphost.getText().length()!=0 && m_port.getText().length()!=0;
				if(!ret){
					JOptionPane.showMessageDialog(this,"Name and LDAP Host/Port of Directory Service\nmust be set","Error",JOptionPane.ERROR_MESSAGE);
					return ret; 
				}
				try {
					Integer.parseInt(m_port.getText());
				}
				catch(final NumberFormatException nfe){
					JOptionPane.showMessageDialog(this,"Port of Directory Service\nmust be numerical","Error",JOptionPane.ERROR_MESSAGE);
					ret = false;
				}
				return ret;
			}

		}

		/**
		 * Form for one local address book: a name and a file name, plus a "..." button whose
		 * listener receives this pane.
		 */
		static class PhonePane extends TablePropertyPane {

			private final AddressPanel addressPanel;
			JTabbedPane m_parentPane;
			public JTextField m_name;
			JTextField m_filename;
	
			public PhonePane(AddressPanel addressPanel, CDSProperties p, JTabbedPane parentPane){
				super();
				this.addressPanel = addressPanel;
				m_parentPane = parentPane;
				m_name = MakeEntry("Name");
				StringProperty sp = (StringProperty)IProperty.find(p.getProperties(),"DSNAME");
				if (sp!=null) m_name.setText(sp.getValue());
				m_name.getDocument().addDocumentListener(new ConfigurationWindowPhoneBookNameListener(this));
		
				Container lp = new JPanel(new BorderLayout());
				lp.add("West",new JLabel("Filename",SwingConstants.LEFT));
				this.add(lp);
				lp = new JPanel(new BorderLayout());
				sp = (StringProperty)IProperty.find(p.getProperties(),"DSADRFILE");
				m_filename = new JTextField(40);
				if(sp!=null) m_filename.setText(sp.getValue());
				JButton b = new JButton("...");
				b.addActionListener(new ConfigurationWindowPhoneBookFileListener(this));
				lp.add("East",b);
				this.add(lp);
				lp.add(m_filename);
	
			}

			/**
			 * Writes all three properties every time, including the file name even if it is empty.
			 * DSTYPE is fixed to ADR, so setConfigValues sorts this book back into the
			 * address-book pane.
			 */
			public CDSProperties makeProperties() {
				final CDSProperties p = new CDSProperties();
				StringProperty sp = new StringProperty();
				sp.setName("DSTYPE");
				sp.setValue("ADR");
				p.getProperties().addElement(sp);
				sp = new StringProperty();
				sp.setName("DSNAME");
				sp.setValue(m_name.getText());
				p.getProperties().addElement(sp);
				sp = new StringProperty();
				sp.setName("DSADRFILE");
				sp.setValue(m_filename.getText());
				p.getProperties().addElement(sp);
				return p;
			}

			/**
			 * Both name and file name must be non-empty. Their content is not checked any further.
			 */
			public boolean valValidate() {
				final boolean ret = m_name.getText().length()!=0 && m_filename.getText().length()!=0;
				if(!ret) JOptionPane.showMessageDialog(this,"Name and Filename of Local Address Book\nmust be set","Error",JOptionPane.ERROR_MESSAGE);
				return ret;
			}

			/**
			 * Shows only entries whose name ends in ".adb". The match is case-sensitive, so
			 * "BOOK.ADB" is not shown.
			 */
			static class AddressBookFileFilter extends javax.swing.filechooser.FileFilter {

				private final PhonePane phonePane;

				AddressBookFileFilter(PhonePane phonePane){
					super();
					this.phonePane = phonePane;
				}
		
				public boolean accept(final java.io.File f){
					return f.getName().endsWith(".adb");
				}
			
				public String getDescription(){
					return "Confman addressbook file";
				}
			}
	
		}

	}

	/**
	 * Tab with no fields of its own. It writes no entries, loads nothing and always passes
	 * validation.
	 */
	static class NetworkPanel extends TablePropertyPane implements ConfigWindowCallbacks {

		private final ConfigurationWindow configurationWindow;

		public NetworkPanel(ConfigurationWindow configurationWindow) {
			super();
			this.configurationWindow = configurationWindow;
		}

		public RegistryEntry[] getConfigValues() {
			return new RegistryEntry[] {};
		}

		public void onConfigUpdate() {
		}

		public void setConfigValues() {
		}

		public boolean validateValues() {
			return true;
		}

	}

	/**
	 * Edits the user's SIP address and a multi-line host list, both stored under the User registry
	 * keys.
	 */
	static class ConfAddressPanel extends TablePropertyPane implements ConfigWindowCallbacks {

		private final ConfigurationWindow configurationWindow;
		public JTextField m_sipAddress;
		public JTextArea m_confman1Hosts;

		public ConfAddressPanel(ConfigurationWindow configurationWindow) {

			super();
			this.configurationWindow = configurationWindow;
			m_sipAddress = MakeEntry("SIP address ");
			m_confman1Hosts = MakeEntryML("Confman 1 hosts ", 5);

		}

		/**
		 * Stores both texts exactly as typed, even when empty. Line breaks in the host list are
		 * kept inside the single string value.
		 */
		public RegistryEntry[] getConfigValues() {
			return new RegistryEntry[] {
				new RegistryEntry("\\RVS\\Confman2\\User\\SipAddress",
					new RegistryItem(m_sipAddress.getText())),
				new RegistryEntry("\\RVS\\Confman2\\User\\Confman1Hosts",
					new RegistryItem(m_confman1Hosts.getText()))
			};
		}

		public void onConfigUpdate() {
		}

		/**
		 * fillEntries is given the paths with null items and is read back by position, so the
		 * order here must match the indexes below. An absent value leaves the field's current text
		 * unchanged rather than clearing it.
		 */
		public void setConfigValues() {
			RegistryEntry[] sampleEntries = new RegistryEntry[] {
				new RegistryEntry("\\RVS\\Confman2\\User\\SipAddress", null),
				new RegistryEntry("\\RVS\\Confman2\\User\\Confman1Hosts", null)
			};
			RegistryEntry[] regEntries = ServerConnection.getInstance().m_registryAccess.fillEntries(sampleEntries);
			if(regEntries[0].m_item != null)
				this.m_sipAddress.setText(regEntries[0].m_item.getStringValue());
			if(regEntries[1].m_item != null)
				this.m_confman1Hosts.setText(regEntries[1].m_item.getStringValue());
		}

		public boolean validateValues() {
			return true;
		}

	}

	/**
	 * Edits the user's personal details, each stored as one string under the User registry keys.
	 */
	static class NamePanel extends TablePropertyPane implements ConfigWindowCallbacks {

		private final ConfigurationWindow configurationWindow;
		public JTextField m_forename;
		public JTextField m_surname;
		public JTextField m_position;
		public JTextField m_organization;
		public JTextField m_mailAddress;
		public JTextField m_phoneNumber;

		public NamePanel(ConfigurationWindow configurationWindow) {

			super();

			this.configurationWindow = configurationWindow;

			m_forename = MakeEntry("Forename ");
			m_surname = MakeEntry("Surname ");
			m_position = MakeEntry("Position ");
			m_organization = MakeEntry("Organization ");
			m_phoneNumber = MakeEntry("Phone number ");
			m_mailAddress = MakeEntry("EMail address ");
			// regionMatches is case-sensitive and compares the first seven characters. The notice
			// is therefore built only when os.name begins exactly with "Windows".
			if(System.getProperties().getProperty("os.name").regionMatches(
			  0, "Windows", 0, 7)) {
				JPanel panel = MakePanel("Notice:");
				panel.setLayout(new TableLayout(0,1));
				panel.add(new JLabel("If your system doesn't accept the at sign (@)"));
				panel.add(new JLabel("try holding the left Alt key and type " +
					"64 on the numeric key pad."));
			}

		}

		/**
		 * Six string entries, stored as typed. Nothing except the mail address is required.
		 */
		public RegistryEntry[] getConfigValues() {
			return new RegistryEntry[] {
				new RegistryEntry("\\RVS\\Confman2\\User\\FirstName",
					new RegistryItem(this.m_forename.getText())),
				new RegistryEntry("\\RVS\\Confman2\\User\\LastName",
					new RegistryItem(this.m_surname.getText())),
				new RegistryEntry("\\RVS\\Confman2\\User\\Position",
					new RegistryItem(this.m_position.getText())),
				new RegistryEntry("\\RVS\\Confman2\\User\\Organization",
					new RegistryItem(this.m_organization.getText())),
				new RegistryEntry("\\RVS\\Confman2\\User\\MailAddress",
					new RegistryItem(this.m_mailAddress.getText())),
				new RegistryEntry("\\RVS\\Confman2\\User\\Phone",
					new RegistryItem(this.m_phoneNumber.getText())),
			};
		}

		public void onConfigUpdate() {
		}

		/**
		 * The result of fillEntries is read by position, so indexes 0 to 5 must stay in the same
		 * order as the paths listed here. An absent value leaves that field unchanged.
		 */
		public void setConfigValues() {
			RegistryEntry[] namePrefix = new RegistryEntry[] {
				new RegistryEntry("\\RVS\\Confman2\\User\\FirstName", null),
				new RegistryEntry("\\RVS\\Confman2\\User\\LastName", null),
				new RegistryEntry("\\RVS\\Confman2\\User\\Position", null),
				new RegistryEntry("\\RVS\\Confman2\\User\\Organization", null),
				new RegistryEntry("\\RVS\\Confman2\\User\\MailAddress", null),
				new RegistryEntry("\\RVS\\Confman2\\User\\Phone", null)
			};
			RegistryEntry regEntries[] = ServerConnection.getInstance().m_registryAccess.fillEntries(namePrefix);
			if(regEntries[0].m_item != null)
				this.m_forename.setText(regEntries[0].m_item.getStringValue());
			if(regEntries[1].m_item != null)
				this.m_surname.setText(regEntries[1].m_item.getStringValue());
			if(regEntries[2].m_item != null)
				this.m_position.setText(regEntries[2].m_item.getStringValue());
			if(regEntries[3].m_item != null)
				this.m_organization.setText(regEntries[3].m_item.getStringValue());
			if(regEntries[4].m_item != null)
				this.m_mailAddress.setText(regEntries[4].m_item.getStringValue());
			if(regEntries[5].m_item != null)
				this.m_phoneNumber.setText(regEntries[5].m_item.getStringValue());

		}

		/**
		 * Only emptiness is checked. Any non-empty text, with or without an at sign, passes.
		 */
		public boolean validateValues() {
			if(m_mailAddress.getText().equals("")) {
				JOptionPane.showMessageDialog(
					this,
					"The mail address field must contain a valid identification,\n" +
					"preferably your EMail address like somebody@foo.com.",
					"Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			return true;
		}
	}

	/**
	 * Edits the browser program path and the online manual URL stored under the System registry
	 * keys.
	 */
	static class BrowserConfiguration extends TablePropertyPane implements ConfigWindowCallbacks {

		private final ConfigurationWindow configurationWindow;
		JRadioButton[] m_browserChoice;
		JTextField m_browserName;
		JTextField m_manualLocation;

		public BrowserConfiguration(ConfigurationWindow configurationWindow) {
			super();
			this.configurationWindow = configurationWindow;
			m_browserName = MakeEntry("Path to Browser");
			m_manualLocation = MakeEntry("URL to Online Manual");
		}

		/**
		 * Both values are stored as typed, with no check that the path or URL is usable.
		 */
		public RegistryEntry[] getConfigValues() {
			return new RegistryEntry[] {
				new RegistryEntry("\\RVS\\Confman2\\System\\NetscapePath",
					new RegistryItem(m_browserName.getText())),
				new RegistryEntry("\\RVS\\Confman2\\System\\ManualUrl",
					new RegistryItem(m_manualLocation.getText()))
			};
		}
		
		public void onConfigUpdate() {
		}

		/**
		 * Unlike the name and address tabs, an absent value here resets the field to a fixed
		 * default program name or default manual URL instead of keeping the old text.
		 */
		public void setConfigValues() {
			RegistryEntry[] browserPrefix = new RegistryEntry[] {
				new RegistryEntry("\\RVS\\Confman2\\System\\NetscapePath", null),
				new RegistryEntry("\\RVS\\Confman2\\System\\ManualUrl", null)
			};
			RegistryEntry regEntries[] = ServerConnection.getInstance().m_registryAccess.fillEntries(browserPrefix);
			if(regEntries[0].m_item != null) {
				m_browserName.setText(regEntries[0].m_item.getStringValue());
			} else
				m_browserName.setText("netscape");
			if(regEntries[1].m_item != null)
				m_manualLocation.setText(regEntries[1].m_item.getStringValue());
			else
				m_manualLocation.setText("http://www.docs-host.example/manual");

		}

		public boolean validateValues() {
			return true;
		}

	}

	/**
	 * Edits the ConfARP settings: address, ports, TTL, padding lengths and the cipher key types
	 * for requests and replies. The registry stores a padding range instead of a maximum, so this
	 * tab converts between the two when loading and saving.
	 */
	static class ConfARPConfiguration extends TablePropertyPane implements ConfigWindowCallbacks {

		private final ConfigurationWindow configurationWindow;
		JTextField m_address;
		JTextField m_basePort;
		JTextField m_portRange;
		JTextField m_multicastTTL;
		JTextField m_minPaddingLength;
		JTextField m_maxPaddingLength;
		JRadioButton[] m_requestKeyType;
		JTextField m_requestKey;
		JRadioButton[] m_replyKeyType;
		JTextField m_replyKey;

		public ConfARPConfiguration(ConfigurationWindow configurationWindow) {
			super();
			this.configurationWindow = configurationWindow;
			this.m_address = MakeEntry("Address");
			this.m_basePort = MakeEntry("Port");
			this.m_portRange = MakeEntry("Port range");
			this.m_multicastTTL = MakeEntry("TTL");
			this.m_minPaddingLength = MakeEntry("Min. padding length");
			this.m_maxPaddingLength = MakeEntry("Max. padding length");
			// The order of these labels is relied on by getRequestKeyType and
			// indexOfRequestKeyType, which map by position. Reordering one without the others
			// would store the wrong type.
			m_requestKeyType = MakeEntryChoiceGroupH("Request encoding", new String[] {
				"None",
				"PGP",
				"DESDOMAIN"
			});
			m_requestKey = MakeEntry("Request DES domain");
			m_requestKeyType[0].addChangeListener(new ConfigurationWindowRequestNoneListener(this));
			m_requestKeyType[1].addChangeListener(new ConfigurationWindowRequestPGPListener(this));
			m_requestKeyType[2].addChangeListener(new ConfigurationWindowRequestDESDomainListener(this));
			// None is selected until setConfigValues loads a stored type.
			m_requestKeyType[0].setSelected(true);

			// Reply choices follow the same positional rule as the request choices, with five
			// entries mapped by getReplyKeyType and indexOfReplyKeyType.
			m_replyKeyType = MakeEntryChoiceGroupH("Reply encoding", new String[] {
				"None",
				"PGP",
				"RSA",
				"DES",
				"DESDOMAIN"
			});
			m_replyKey = MakeEntry("Reply DES domain");
			m_replyKeyType[0].addChangeListener(new ConfigurationWindowReplyNoneListener(this));
			m_replyKeyType[1].addChangeListener(new ConfigurationWindowReplyPGPListener(this));
			m_replyKeyType[2].addChangeListener(new ConfigurationWindowReplyRSAListener(this));
			m_replyKeyType[3].addChangeListener(new ConfigurationWindowReplyDESListener(this));
			m_replyKeyType[4].addChangeListener(new ConfigurationWindowReplyDESDomainListener(this));
			m_replyKeyType[0].setSelected(true);
			JButton b = new JButton("Default");
			b.addActionListener(new ConfigurationWindowConfARPDefaultListener(this));
			add(b);
			add(new JPanel());
			JPanel panel = MakePanel("Notice:");
			panel.setLayout(new TableLayout(0,1));
			panel.add(new JLabel("All configuration changes of the ConfARP tab are"));
			panel.add(new JLabel("available at the next start of Confman."));
		}

		/**
		 * The padding maximum is stored as the difference from the minimum. For example, a minimum
		 * of 5 and a maximum of 100 store PaddingRange 95. The key types are stored as strings,
		 * with None stored as an empty string.
		 */
		public RegistryEntry[] getConfigValues() {
			return new RegistryEntry[] {
				new RegistryEntry("\\RVS\\Confman2\\CARP\\Address",new RegistryItem(this.m_address.getText())),
		        new RegistryEntry("\\RVS\\Confman2\\CARP\\PortBase",new RegistryItem(this.m_basePort.getText())),
		        new RegistryEntry("\\RVS\\Confman2\\CARP\\PortRange",new RegistryItem(this.m_portRange.getText())),
		        new RegistryEntry("\\RVS\\Confman2\\CARP\\MulticastTTL",new RegistryItem(this.m_multicastTTL.getText())),
		        new RegistryEntry("\\RVS\\Confman2\\CARP\\MinPaddingLength",new RegistryItem(this.m_minPaddingLength.getText())),
				// the registry keeps the range above the minimum, not the maximum itself
				new RegistryEntry("\\RVS\\Confman2\\CARP\\PaddingRange",
						new RegistryItem(Integer.toString(
									Integer.parseInt(this.m_maxPaddingLength.getText()) -
									Integer.parseInt(this.m_minPaddingLength.getText())))),
		        new RegistryEntry("\\RVS\\Confman2\\CARP\\RequestCipherKeyType",
						new RegistryItem(this.getRequestKeyType())),
				new RegistryEntry("\\RVS\\Confman2\\CARP\\RequestCipherKey",new RegistryItem(this.m_requestKey.getText())),
		        new RegistryEntry("\\RVS\\Confman2\\CARP\\ReplyCipherKeyType",
						new RegistryItem(this.getReplyKeyType())),
				new RegistryEntry("\\RVS\\Confman2\\CARP\\ReplyCipherKey",new RegistryItem(this.m_replyKey.getText()))
			};
		}

		/**
		 * Returns the string for the first selected reply button by position: None gives "", and
		 * DES (index 3) gives "DES". It returns null when no button is selected.
		 */
		String getReplyKeyType() {
			String[] types = { "", "PGP", "RSA", "DES", "DESDOMAIN" };
			for(int i = 0; i < m_replyKeyType.length; ++i)
				if(m_replyKeyType[i].isSelected())
					return types[i];
			return null;
		}

		/**
		 * Same positional mapping as getReplyKeyType, over the three request choices.
		 */
		String getRequestKeyType() {
			String[] types = { "", "PGP", "DESDOMAIN" };
			for(int i = 0; i < m_requestKeyType.length; ++i)
				if(m_requestKeyType[i].isSelected())
					return types[i];
			return null;
		}

		public void onConfigUpdate() {
		}

		/**
		 * Loads ten values by position, with a fixed default for each absent address, port, range,
		 * TTL or padding value. Key texts are left unchanged when absent.
		 */
		public void setConfigValues() {
			RegistryEntry[] carpPrefix = new RegistryEntry[] {
		        new RegistryEntry("\\RVS\\Confman2\\CARP\\Address", null),
		        new RegistryEntry("\\RVS\\Confman2\\CARP\\PortBase", null),
		        new RegistryEntry("\\RVS\\Confman2\\CARP\\PortRange", null),
		        new RegistryEntry("\\RVS\\Confman2\\CARP\\MulticastTTL", null),
		        new RegistryEntry("\\RVS\\Confman2\\CARP\\MinPaddingLength", null),
		        new RegistryEntry("\\RVS\\Confman2\\CARP\\PaddingRange", null),
		        new RegistryEntry("\\RVS\\Confman2\\CARP\\RequestCipherKeyType", null),
		        new RegistryEntry("\\RVS\\Confman2\\CARP\\RequestCipherKey", null),
		        new RegistryEntry("\\RVS\\Confman2\\CARP\\ReplyCipherKeyType", null),
				new RegistryEntry("\\RVS\\Confman2\\CARP\\ReplyCipherKey", null)
			};
			RegistryEntry regEntries[] =ServerConnection.getInstance().m_registryAccess.fillEntries(carpPrefix);
			if(regEntries[0].m_item != null) {
				m_address.setText(regEntries[0].m_item.getStringValue());
			} else
				m_address.setText("224.2.127.252");
			if(regEntries[1].m_item != null)
				m_basePort.setText(regEntries[1].m_item.getStringValue());
			else
				m_basePort.setText("8273");
			if(regEntries[2].m_item != null)
				m_portRange.setText(regEntries[2].m_item.getStringValue());
			else
				m_portRange.setText("10");
			if(regEntries[3].m_item != null)
				m_multicastTTL.setText(regEntries[3].m_item.getStringValue());
			else
				m_multicastTTL.setText("16");
			if(regEntries[4].m_item != null)
				m_minPaddingLength.setText(regEntries[4].m_item.getStringValue());
			else
				m_minPaddingLength.setText("5");
			// The maximum is rebuilt as minimum plus range. For example, stored values 5 and 95
			// show 100. If the range is present but the minimum is absent, the range itself is
			// shown as the maximum. If the range is absent, the maximum shows 100.
			if(regEntries[5].m_item != null)
				if(regEntries[4].m_item != null)
					m_maxPaddingLength.setText(Integer.toString(
							Integer.parseInt(regEntries[4].m_item.getStringValue()) +
							Integer.parseInt(regEntries[5].m_item.getStringValue())));
				else
					m_maxPaddingLength.setText(regEntries[5].m_item.getStringValue());
			else
				m_maxPaddingLength.setText("100");
			// A stored key type is turned into a button index. An empty or unknown value selects
			// None.
			if(regEntries[6].m_item != null)
				m_requestKeyType[this.indexOfRequestKeyType(regEntries[6].m_item.getStringValue())].setSelected(true);
			else
				m_requestKeyType[0].setSelected(true);
			if(regEntries[7].m_item != null)
				m_requestKey.setText(regEntries[7].m_item.getStringValue());
			if(regEntries[8].m_item != null)
				m_replyKeyType[this.indexOfReplyKeyType(regEntries[8].m_item.getStringValue())].setSelected(true);
			else
				m_replyKeyType[0].setSelected(true);
			if(regEntries[9].m_item != null)
				m_replyKey.setText(regEntries[9].m_item.getStringValue());
		}

		/**
		 * Inverse of getReplyKeyType. Matching is case-insensitive, so "rsa" gives 2. The empty
		 * string and any unknown text both give 0, which is None.
		 */
		int indexOfReplyKeyType(String keyType) {
			if(keyType.equals(""))
				return 0;
			if(keyType.equalsIgnoreCase("PGP"))
				return 1;
			if(keyType.equalsIgnoreCase("RSA"))
				return 2;
			if(keyType.equalsIgnoreCase("DES"))
				return 3;
			if(keyType.equalsIgnoreCase("DESDOMAIN"))
				return 4;
			return 0;
		}

		/**
		 * Inverse of getRequestKeyType, over the three request choices. Empty and unknown values
		 * give 0.
		 */
		int indexOfRequestKeyType(String keyType) {
			if(keyType.equals(""))
				return 0;
			if(keyType.equalsIgnoreCase("PGP"))
				return 1;
			if(keyType.equalsIgnoreCase("DESDOMAIN"))
				return 2;
			return 0;
		}

		/**
		 * Both padding fields must be integers before Ok can succeed, which also covers the
		 * parsing in getConfigValues. A DESDOMAIN key type needs non-empty domain text in the
		 * matching field.
		 */
		public boolean validateValues() {
			try {
				Integer.parseInt(m_minPaddingLength.getText());
				Integer.parseInt(m_maxPaddingLength.getText());
			} catch(NumberFormatException e) {
				JOptionPane.showMessageDialog(this,
					"Min. and max. padding length\n" +
					"must be numerical", "Error",
					JOptionPane.ERROR_MESSAGE);
				return false;
			}
			if(getRequestKeyType().equals("DESDOMAIN") &&
				m_requestKey.getText().equals("")) {
				JOptionPane.showMessageDialog(this,
					"You have to specify a request DES domain!",
					"Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			if(getReplyKeyType().equals("DESDOMAIN") &&
				m_replyKey.getText().equals("")) {
				JOptionPane.showMessageDialog(this,
					"You have to specify a reply DES domain!",
					"Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			return true;
		}
	}

	/**
	 * Edits SAP scopes grouped into named regions. The registry keeps them under
	 * Scopes\<region>\<scope> with five values per scope. m_allScopes holds the scope panes of
	 * every region, the combo box lists the region names, and DefaultScopeRegion records the
	 * selected region.
	 */
	static class SAPScopeConfiguration extends JPanel implements ConfigWindowCallbacks {

		private final ConfigurationWindow configurationWindow;
		Vector m_allScopes;
		JComboBox m_regionSelectionBox;
		JTabbedPane m_scopePane;

		/**
		 * When true, onConfigUpdate only logs and does not restart the session-directory
		 * listeners.
		 */
		boolean m_noUpdate;

		public SAPScopeConfiguration(ConfigurationWindow configurationWindow) {
			super();
			this.configurationWindow = configurationWindow;
			m_allScopes = new Vector();
			this.setLayout(new BorderLayout());
			JPanel regionPanel = new JPanel(new BorderLayout());
			JPanel tmpPanel = new JPanel(new TableLayout(1,0));
			JButton b = new JButton("New Region");
			b.addActionListener(new ConfigurationWindowNewRegionListener(this));
			tmpPanel.add(b);
			b = new JButton("Remove Region");
			b.addActionListener(new ConfigurationWindowRemoveRegionListener(this));
			tmpPanel.add(b);
	
			regionPanel.add("West", tmpPanel);

			m_regionSelectionBox = new JComboBox();
			m_regionSelectionBox.addItemListener(new ConfigurationWindowRegionSelectionListener(this));
			regionPanel.add("Center", m_regionSelectionBox);
			this.add("North", regionPanel);

			JPanel scopePanel = new JPanel(new BorderLayout());
			scopePanel.setBorder(new TitledBorder("SAP Scopes"));
			m_scopePane = new JTabbedPane();

			JPanel defScopeButtons = new JPanel();
			b = new JButton("New");
			b.addActionListener(new ConfigurationWindowNewScopeListener(this));
			defScopeButtons.add(b);
			b = new JButton("Delete");
			b.addActionListener(new ConfigurationWindowDeleteScopeListener(this));
			defScopeButtons.add(b);

			scopePanel.add("Center", m_scopePane);

			JPanel warningPanel = new JPanel(new BorderLayout());
			m_noUpdate = false;
			// regionMatches compares only the first three characters, case-sensitive, so any
			// os.name starting with "Iri" sets m_noUpdate and shows the warning above the buttons.
			if(System.getProperties().getProperty("os.name").regionMatches(
			  0, "Irix", 0, 3)) {
				m_noUpdate = true;
				warningPanel.add("North", new JLabel(
					"Warning: Changes made in this panel are available " +
					"at the next time you start Confman."));
				warningPanel.add("South", defScopeButtons);
				scopePanel.add("South", warningPanel);
			} else
				scopePanel.add("South", defScopeButtons);

			this.add("Center", scopePanel);
		}

		/**
		 * Deletes the whole Scopes subtree first, so scopes that were removed or renamed do not
		 * remain stored. With no scopes it returns an empty array and writes no
		 * DefaultScopeRegion. Otherwise the array holds 5 slots per scope plus one: with 2 scopes
		 * there are 11 entries, indexes 0 to 9 for the scopes and 10 for the region.
		 */
		public RegistryEntry[] getConfigValues() {

			ServerConnection.getInstance().m_registryAccess.delItem("\\RVS\\Confman2\\System\\Scopes");
			if(m_allScopes.size() == 0)
				return new RegistryEntry[] {};
			
			RegistryEntry[] entries = new RegistryEntry[(5 * m_allScopes.size()) + 1];
			entries[5 * m_allScopes.size()] = new RegistryEntry(
				"\\RVS\\Confman2\\System\\DefaultScopeRegion",
				new RegistryItem((String)m_regionSelectionBox.getSelectedItem()));
			for(int i = 0; i < m_allScopes.size(); ++i) {
				RegistryEntry[] scope = ((SAPScope)m_allScopes.elementAt(i)).getConfig();
				for(int j = 0; j < 5; ++j) {
					entries[(5*i)+j] = scope[j];
				}
			}
			return entries;
		}

		/**
		 * Stops and then starts all listeners so that they pick up the scope entries just written.
		 * Both steps are skipped when m_noUpdate is set.
		 */
		public void onConfigUpdate() {
			if(m_noUpdate)
				ConfmanWindow.getInstance().log(10, "No update of SAP scopes.");
			else {
				ServerConnection.getInstance().m_sessDirServer.stopAllListeners();
				ServerConnection.getInstance().m_sessDirServer.startAllListeners();
			}
		}

		/**
		 * Rebuilds the scope list from the two-level registry tree. The region and scope names are
		 * the last path segment, so a path ending in "\\A\\B" gives scope "B". Every region is
		 * added to the combo box, including one with no scopes. No tabs are added to m_scopePane
		 * here.
		 */
		public void setConfigValues() {

			m_allScopes.removeAllElements();
			m_scopePane.removeAll();
			if(m_regionSelectionBox.getItemCount() > 0) { m_regionSelectionBox.removeAllItems(); }

			RegistryEntry[] regions = ServerConnection.getInstance().m_registryAccess.getEntries(
				"\\RVS\\Confman2\\System\\Scopes");
			for(int i = 0; i < regions.length; ++i) {
				String region = regions[i].m_path.substring(regions[i].m_path.lastIndexOf('\\') + 1);
				RegistryEntry[] entries = ServerConnection.getInstance().m_registryAccess.getEntries(
					regions[i].m_path);
				for(int j = 0; j < entries.length; ++j) {
					String name = entries[j].m_path.substring(entries[j].m_path.lastIndexOf('\\')+1);
					RegistryEntry[] sampleEntries = new RegistryEntry[] {
						new RegistryEntry(entries[j].m_path + "\\SAPAddr", null),
						new RegistryEntry(entries[j].m_path + "\\Port", null),
						new RegistryEntry(entries[j].m_path + "\\BaseAddr", null),
						new RegistryEntry(entries[j].m_path + "\\Netmask", null),
						new RegistryEntry(entries[j].m_path + "\\TTL", null)
					};
					RegistryEntry regEntries[] = ServerConnection.getInstance().m_registryAccess.fillEntries(sampleEntries);
					SAPScope newScope = new SAPScope(this, name, region, regEntries);
					m_allScopes.addElement(newScope);
				}
				m_regionSelectionBox.addItem(region);
			}
			
			// The stored default region is selected by value. A name that is not in the box does
			// not change the selection.
			String itemString = ServerConnection.getInstance().m_registryAccess.getItemString(
							"\\RVS\\Confman2\\System\\DefaultScopeRegion");
			m_regionSelectionBox.setSelectedItem(itemString);

			this.updateUI();
			this.repaint();
			((Window)this.getTopLevelAncestor()).pack();

		}

		/**
		 * First rejects repeated region names by pairwise comparison and selects the later
		 * duplicate. Then every scope must be complete and unique by its region and name together,
		 * so the same scope name in two different regions is allowed.
		 */
		public boolean validateValues() {

			for(int i = 0; i < m_regionSelectionBox.getItemCount(); ++i) {
				String n = (String)m_regionSelectionBox.getItemAt(i);
				for(int j = i+1; j < m_regionSelectionBox.getItemCount(); ++j) {
					if(n.equals(m_regionSelectionBox.getItemAt(j))) {
						m_regionSelectionBox.setSelectedIndex(j);
						JOptionPane.showMessageDialog(this,"Your regions must have unique names","Error",JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}

			for(int i = 0; i < m_allScopes.size(); ++i) {
				SAPScope s = (SAPScope)m_allScopes.elementAt(i);
				if(!s.validateConfig()) {
					m_regionSelectionBox.setSelectedItem(s.getRegion());
					m_scopePane.setSelectedComponent(s);
					JOptionPane.showMessageDialog(this,"You must fill out all fields","Error",JOptionPane.ERROR_MESSAGE);
					return false;
				}
				for(int j = i+1; j < m_allScopes.size(); ++j) {
					if((s.getRegion().equals(((SAPScope)m_allScopes.elementAt(j)).getRegion()) &&
					   s.getName().equals(((SAPScope)m_allScopes.elementAt(j)).getName()))) {
						m_scopePane.setSelectedComponent((SAPScope)m_allScopes.elementAt(j));
						JOptionPane.showMessageDialog(this,"Your SAP Scopes must have unique names","Error",JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
			return true;
		}

		/**
		 * Form for one scope. Its region is fixed at creation and is used with the current name to
		 * build its registry paths.
		 */
		static class SAPScope extends TablePropertyPane {

			private final SAPScopeConfiguration sapScopeConfiguration;
			String m_region;
			JTextField m_name;
			JTextField m_sapadr;
			JTextField m_port;
			JTextField m_baseadr;
			JTextField m_netmask;
			JTextField m_ttl;

			public SAPScope(SAPScopeConfiguration sapScopeConfiguration, String name,
							String region, RegistryEntry[] entries) {
				super();
				this.sapScopeConfiguration = sapScopeConfiguration;
				initControls();
				m_region = region;
				m_name.setText(name);
				// Fields are filled only when exactly five values arrive, in the order SAPAddr,
				// Port, BaseAddr, Netmask, TTL.
				if(entries.length == 5) {
					// a missing value leaves only its own field empty
					if(entries[0].m_item != null)
						this.m_sapadr.setText(
							entries[0].m_item.getStringValue());
					if(entries[1].m_item != null)
						this.m_port.setText(
							entries[1].m_item.getStringValue());
					if(entries[2].m_item != null)
						this.m_baseadr.setText(
							entries[2].m_item.getStringValue());
					if(entries[3].m_item != null)
						this.m_netmask.setText(
							entries[3].m_item.getStringValue());
					if(entries[4].m_item != null)
						this.m_ttl.setText(
							entries[4].m_item.getStringValue());
				}
			}

			/**
			 * A new scope starts with fixed defaults for name, port and netmask. SAP address, base
			 * address and TTL are left empty, so validateConfig rejects it until they are filled
			 * in.
			 */
			public SAPScope(SAPScopeConfiguration sapScopeConfiguration, String region) {
				super();
				this.sapScopeConfiguration = sapScopeConfiguration;
				initControls();
				m_region = region;
				m_name.setText("New Scope");
				m_port.setText("9875");
				m_netmask.setText("255.255.0.0");
			}

			/**
			 * Paths are built from the region and the current name text, so renaming a scope
			 * writes it under a new key. For example, region "R" and name "S" store the port at
			 * "...\\Scopes\\R\\S\\Port".
			 */
			public RegistryEntry[] getConfig() {
				RegistryEntry[] entries = new RegistryEntry[5];
				entries[0] = new RegistryEntry(
					"\\RVS\\Confman2\\System\\Scopes\\" + m_region + "\\" +
					m_name.getText() + "\\SAPAddr",
					new RegistryItem(this.m_sapadr.getText()));
				entries[1] = new RegistryEntry(
					"\\RVS\\Confman2\\System\\Scopes\\" + m_region + "\\" +
					m_name.getText() + "\\Port",
					new RegistryItem(this.m_port.getText()));
				entries[2] = new RegistryEntry(
					"\\RVS\\Confman2\\System\\Scopes\\" + m_region + "\\" +
					m_name.getText() + "\\BaseAddr",
					new RegistryItem(this.m_baseadr.getText()));
				entries[3] = new RegistryEntry(
					"\\RVS\\Confman2\\System\\Scopes\\" + m_region + "\\" +
					m_name.getText() + "\\Netmask",
					new RegistryItem(this.m_netmask.getText()));
				entries[4] = new RegistryEntry(
					"\\RVS\\Confman2\\System\\Scopes\\" + m_region + "\\" +
					m_name.getText() + "\\TTL",
					new RegistryItem(this.m_ttl.getText()));
				return entries;
			}

			public String getName() {
				return m_name.getText();
			}

			public String getRegion() {
				return m_region;
			}
	
			private void initControls(){
				this.m_name = this.MakeEntry("Scope Name");
				this.m_sapadr = this.MakeEntry("SAP Address");
				this.m_port = this.MakeEntry("Port");
				this.m_baseadr = this.MakeEntry("Base Address");
				this.m_netmask = this.MakeEntry("Netmask");
				this.m_ttl = this.MakeEntry("TTL");
			}

			/**
			 * Name, SAP address and base address must be non-empty, and port and TTL must parse as
			 * ints. The netmask is not checked.
			 */
			public boolean validateConfig(){
				if(m_name.getText().length() == 0 ||
				   m_sapadr.getText().length() == 0 ||
				   m_baseadr.getText().length() == 0)
					return false;
				try {
					Integer.parseInt(m_port.getText());
					Integer.parseInt(m_ttl.getText());
				}
				catch(NumberFormatException e) { return false; }
				return true;
			}

		}

	}

	/**
	 * Edits the RSA key length, which is stored in the registry, and manages DES domain keys
	 * through the security service. The domain list, creation, import, export and removal all go
	 * through button listeners that receive this pane.
	 */
	static class SecurityConfiguration extends TablePropertyPane implements ConfigWindowCallbacks {

		private final ConfigurationWindow configurationWindow;
		java.awt.Component m_parent;
		String m_filename;
		JTextField m_rsaKeyLength;
		JComboBox m_domainSelectionBox;
		JTextField m_newDESDomain;
		CalendarEditor m_beginDate;
		CalendarEditor m_endDate;
		JComboBox m_domainKeyValidLength;
		JComboBox m_domainKeyOverlap;

		public SecurityConfiguration(ConfigurationWindow configurationWindow) {
			super();
			this.configurationWindow = configurationWindow;
			m_parent = this;
			m_rsaKeyLength = MakeEntry("RSA key length");
				
			JPanel panel = new JPanel(new TableLayout(0, 2));
			((TableLayout)panel.getLayout()).setHgap(10);
			((TableLayout)panel.getLayout()).setVgap(5);
			panel.setBorder(new TitledBorder("DES domain keys"));
			panel.add(new JLabel("Domain"));
			m_domainSelectionBox = new JComboBox();
			panel.add(m_domainSelectionBox);
			// The domain list is read at construction time, not by setConfigValues. It stays as it
			// is until fetchDomainList is called again.
			this.fetchDomainList();
			JPanel tmpPanel = new JPanel(new TableLayout(1, 0));
			JButton button = new JButton("Remove domain");
			button.addActionListener(new ConfigurationWindowRemoveDomainListener(this));
			tmpPanel.add(button);
			button = new JButton("Export");
			button.addActionListener(new ConfigurationWindowExportDomainListener(this));
			tmpPanel.add(button);
			button = new JButton("Import");
			button.addActionListener(new ConfigurationWindowImportDomainListener(this));
			tmpPanel.add(button);
			tmpPanel.add(button);
			panel.add(Box.createHorizontalGlue());
			panel.add(tmpPanel);
			panel.add(Box.createVerticalStrut(10));
			panel.add(Box.createHorizontalGlue());
			panel.add(new JLabel("Domain name"));
			m_newDESDomain = new JTextField(20);
			panel.add(m_newDESDomain);
			

			panel.add(new JLabel("Begin date"));
			m_beginDate = new CalendarEditor();
			// The begin date defaults to now and the end date to now plus two calendar months.
			m_beginDate.setDate(new java.util.Date());
			panel.add(m_beginDate);
			panel.add(new JLabel("End date"));
			m_endDate = new CalendarEditor();
			java.util.Calendar c = java.util.Calendar.getInstance();
			c.setTime(new java.util.Date());
			c.add(java.util.Calendar.MONTH, 2);
			m_endDate.setDate(c.getTime());
			panel.add(m_endDate);
			panel.add(new JLabel("Validity period"));
			m_domainKeyValidLength = new JComboBox();
			m_domainKeyValidLength.insertItemAt("30 min.", 0);
			m_domainKeyValidLength.insertItemAt("1 hour", 1);
			m_domainKeyValidLength.insertItemAt("2 hour", 2);
			m_domainKeyValidLength.insertItemAt("6 hours", 3);
			m_domainKeyValidLength.insertItemAt("12 hours", 4);
			m_domainKeyValidLength.insertItemAt("1 day", 5);
			m_domainKeyValidLength.insertItemAt("2 days", 6);
			m_domainKeyValidLength.insertItemAt("7 days", 7);
			m_domainKeyValidLength.insertItemAt("2 weeks", 8);
			m_domainKeyValidLength.insertItemAt("1 month", 9);
			// Index 5 selects "1 day" as the default validity period.
			m_domainKeyValidLength.setSelectedIndex(5);
			panel.add(m_domainKeyValidLength);
			panel.add(new JLabel("Validity overlap"));
			m_domainKeyOverlap = new JComboBox();
			m_domainKeyOverlap.insertItemAt("5 min.", 0);
			m_domainKeyOverlap.insertItemAt("10 min.", 1);
			m_domainKeyOverlap.insertItemAt("15 min.", 2);
			m_domainKeyOverlap.insertItemAt("30 min.", 3);
			m_domainKeyOverlap.insertItemAt("1 hour", 4);
			m_domainKeyOverlap.insertItemAt("2 hour", 5);
			// Index 2 selects "15 min." as the default overlap.
			m_domainKeyOverlap.setSelectedIndex(2);
			panel.add(m_domainKeyOverlap);
			button = new JButton("Create new DES domain");
			button.addActionListener(new ConfigurationWindowCreateDomainListener(this));
			panel.add(Box.createHorizontalGlue());
			panel.add(button);

			this.add(new JLabel());
			this.add(panel);

		}

		/**
		 * Empties the combo box only when it has items, then adds the domain names in the order
		 * the security service returns them.
		 */
		protected void fetchDomainList() {
			if(m_domainSelectionBox.getItemCount() > 0)
				m_domainSelectionBox.removeAllItems();
			String[] domains = ServerConnection.getInstance().m_securityAPI.getDESDomainList();
			for(int i = 0; i < domains.length; ++i)
				m_domainSelectionBox.addItem(domains[i]);
		}

		/**
		 * Only the RSA key length goes to the registry. DES domain changes are stored separately
		 * by onConfigUpdate.
		 */
		public RegistryEntry[] getConfigValues() {
			return new RegistryEntry[] {
				new RegistryEntry("\\RVS\\Confman2\\Security\\RSAKeyLength",
					new RegistryItem(this.m_rsaKeyLength.getText()))
			};
		}

		public void onConfigUpdate() {
			ServerConnection.getInstance().m_securityAPI.storeDESDomains();
		}		

		public void setConfigValues() {
			RegistryEntry[] securityPrefix = new RegistryEntry[] {
				new RegistryEntry("\\RVS\\Confman2\\Security\\RSAKeyLength", null)
			};
			// An absent key length shows 768.
			RegistryEntry regEntries[] = ServerConnection.getInstance().m_registryAccess.fillEntries(securityPrefix);
			if(regEntries[0].m_item != null) {
				m_rsaKeyLength.setText(regEntries[0].m_item.getStringValue());
			} else
				m_rsaKeyLength.setText("768");
		}

		/**
		 * The text must parse as an int, and the value must lie between 508 and 1024 inclusive.
		 * For example, 512 is accepted and 2048 is rejected.
		 */
		public boolean validateValues() {
			try {
				Integer.parseInt(m_rsaKeyLength.getText());
			} catch(NumberFormatException e) {
				JOptionPane.showMessageDialog(
					this,
					"RSA key length\n" +
					"must be numerical", "Error",
					JOptionPane.ERROR_MESSAGE);
				return false;
			}
			if((Integer.parseInt(m_rsaKeyLength.getText())<508) ||
				(Integer.parseInt(m_rsaKeyLength.getText())>1024)) {
				JOptionPane.showMessageDialog(
					this,
					"RSA key length out of range!\n" +
					"Valid values between 508 and 1024",
					"Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			return true;
		}
	}

	/**
	 * Maps named tool entries to one of the known media, and stores for each tool the format,
	 * media and protocol of its chosen media.
	 */
	static class Confman1ToolConfiguration extends TablePropertyPane implements ConfigWindowCallbacks {

		private final ConfigurationWindow configurationWindow;
		JList m_mediaListUI;
		JList m_confman1ToolListUI;
		Vector m_mediaList;
		Vector m_confman1ToolList;

		public Confman1ToolConfiguration(ConfigurationWindow configurationWindow) {
			super();
			this.configurationWindow = configurationWindow;
			this.add(new JLabel("Confman1 Tool"));
			this.add(new JLabel("Media"));
			m_mediaList = new Vector();
			// The list is created on the vector, but the model is then replaced by one that reads
			// m_mediaList directly. After the vector changes, the model's invalidate must be
			// called for the list to repaint.
			m_mediaListUI = new JList(m_mediaList);
			m_mediaListUI.setModel(new MediaListModel(this));
			m_mediaListUI.getSelectionModel().setSelectionMode(
							ListSelectionModel.SINGLE_SELECTION);
			m_mediaListUI.addListSelectionListener(new ConfigurationWindowToolMediaListener(this));
			m_confman1ToolList = new Vector();
			m_confman1ToolListUI = new JList(m_confman1ToolList);
			m_confman1ToolListUI.setModel(new Confman1ToolListModel(this));
			m_confman1ToolListUI.getSelectionModel().setSelectionMode(
							ListSelectionModel.SINGLE_SELECTION);
			m_confman1ToolListUI.addListSelectionListener(new ConfigurationWindowToolSelectionListener(this));

			this.add(new JScrollPane(m_confman1ToolListUI));
			this.add(new JScrollPane(m_mediaListUI));
			JPanel tmpPanel = new JPanel();
			JButton button = new JButton("New");
			button.addActionListener(new ConfigurationWindowNewToolListener(this));
			tmpPanel.add(button);
			button = new JButton("Delete");
			button.addActionListener(new ConfigurationWindowDeleteToolListener(this));
			tmpPanel.add(button);
			this.add(tmpPanel);
		}

		/**
		 * Deletes the Confman1Tool subtree first, so removed tools disappear, then writes three
		 * entries per tool. With 2 tools there are 6 entries, and tool i uses indexes 3i to 3i+2.
		 * Each tool's media must be set, which validateValues requires.
		 */
		public RegistryEntry[] getConfigValues() {
			ServerConnection.getInstance().m_registryAccess.delItem(
				"\\RVS\\Confman2\\Confman1Tool");
			RegistryEntry[] entries =
				new RegistryEntry[m_confman1ToolList.size() * 3];
			for(int i = 0; i < m_confman1ToolList.size(); ++i) {
				Confman1Tool tool = (Confman1Tool)
					m_confman1ToolList.elementAt(i);
				entries[(3 * i) + 0] = new RegistryEntry(
					"\\RVS\\Confman2\\Confman1Tool\\" + tool.m_toolName + "\\Format",
					new RegistryItem(tool.m_media.m_format));
				entries[(3 * i) + 1] = new RegistryEntry(
					"\\RVS\\Confman2\\Confman1Tool\\" + tool.m_toolName + "\\Media",
					new RegistryItem(tool.m_media.m_media));
				entries[(3 * i) + 2] = new RegistryEntry(
					"\\RVS\\Confman2\\Confman1Tool\\" + tool.m_toolName + "\\Proto",
					new RegistryItem(tool.m_media.m_proto));
			}
			return entries;
		}

		public void onConfigUpdate() {
		}

		public void setConfigValues() {
			m_confman1ToolList.removeAllElements();
			m_mediaList.removeAllElements();
			m_confman1ToolListUI.clearSelection();
			m_mediaListUI.clearSelection();
			// Only media returned for a false argument are offered, whatever the media tab's
			// show-all box says.
			MediaData[] medias =
				ServerConnection.getInstance().m_mediaRegistry.getMedias(false);
			for(int i = 0; i < medias.length; ++i) {
				m_mediaList.addElement(medias[i]);
			}
			RegistryEntry[] confman1Tools =
				ServerConnection.getInstance().m_registryAccess.getEntries(
					"\\RVS\\Confman2\\Confman1Tool");
			// Builds three paths per stored tool so that one fillEntries call reads every value.
			// The result is read back at the same positions.
			RegistryEntry[] entries =
				new RegistryEntry[3 * confman1Tools.length];
			for(int i = 0; i < confman1Tools.length; ++i) {
				entries[(3 * i) + 0] = new RegistryEntry(
					confman1Tools[i].m_path + "\\Format", null);
				entries[(3 * i) + 1] = new RegistryEntry(
					confman1Tools[i].m_path + "\\Media", null);
				entries[(3 * i) + 2] = new RegistryEntry(
					confman1Tools[i].m_path + "\\Proto", null);
			}
			RegistryEntry[] regEntries =
				ServerConnection.getInstance().m_registryAccess.fillEntries(entries);
			for(int i = 0; i < confman1Tools.length; ++i) {
				// The tool name is the last path segment. Absent values are passed on as null,
				// which then fails to match any media.
				Confman1Tool tool = new Confman1Tool(
					confman1Tools[i].m_path.substring(confman1Tools[i].m_path.lastIndexOf('\\') + 1),
					regEntries[i * 3].m_item == null ? null : regEntries[i * 3].m_item.getStringValue(),
					regEntries[(i * 3) + 1].m_item == null ? null : regEntries[(i * 3) + 1].m_item.getStringValue(),
					regEntries[(i * 3) + 2].m_item == null ? null : regEntries[(i * 3) + 2].m_item.getStringValue(),
					m_mediaList);
				m_confman1ToolList.addElement(tool);
			}
			((Confman1ToolListModel)m_confman1ToolListUI.getModel()).invalidate();
			((MediaListModel)m_mediaListUI.getModel()).invalidate();
		}

		/**
		 * Selects the first tool with no media and reports it by name. Tools whose stored values
		 * matched no known media therefore block Ok until a media is chosen.
		 */
		public boolean validateValues() {
			for(int i = 0; i < m_confman1ToolList.size(); ++i) {
				if(((Confman1Tool)m_confman1ToolList.elementAt(i)).m_media == null) {
					m_confman1ToolListUI.setSelectedIndex(i);
					JOptionPane.showMessageDialog(
						this, "You did not select a media for " +
						((Confman1Tool)m_confman1ToolList.elementAt(i)).m_toolName,
						"Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			return true;
		}

		/**
		 * One tool name paired with the media chosen for it. A null m_media means no media is
		 * chosen yet.
		 */
		class Confman1Tool {

			public String m_toolName;
			public MediaData m_media;
	
			public Confman1Tool(String toolName, MediaData media) {
				m_toolName = toolName;
				m_media = media;
			}
	
			/**
			 * Takes the first media whose media, format and protocol all equal the stored values.
			 * If none matches, m_media stays null.
			 */
			public Confman1Tool(String name, String format, String mediaName, String proto, Vector mediaList) {
				m_toolName = name;
				for(int i = 0; i < mediaList.size(); ++i) {
					MediaData mdat = (MediaData)mediaList.elementAt(i);
					if(mdat.m_media.equals(mediaName) &&
					   mdat.m_format.equals(format) &&
					   mdat.m_proto.equals(proto)){
						m_media = mdat;
						break;
					}
				}
			}
	
		}
		/**
		 * Shows each media as "media / protocol / format", read live from m_mediaList.
		 */
		static class MediaListModel extends AbstractListModel {

			private final Confman1ToolConfiguration confman1ToolConfiguration;

			MediaListModel(Confman1ToolConfiguration confman1ToolConfiguration) {
				super();
				this.confman1ToolConfiguration = confman1ToolConfiguration;
			}

			public Object getElementAt(int index) {
				MediaData mediaData =
					(MediaData)confman1ToolConfiguration.m_mediaList.elementAt(index);
				return mediaData.m_media + " / " + mediaData.m_proto + " / " + mediaData.m_format;
			}
	
			public int getSize() {
				return confman1ToolConfiguration.m_mediaList == null ? 0 :
					confman1ToolConfiguration.m_mediaList.size();
			}
	
			/**
			 * Fires a change event over the whole list so that any view attached to it repaints
			 * after m_mediaList is refilled.
			 */
			public void invalidate() {
				fireContentsChanged(this, 0, getSize());
			}
		}
	
		/**
		 * Shows each tool by name, read live from m_confman1ToolList.
		 */
		static class Confman1ToolListModel extends AbstractListModel {

			private final Confman1ToolConfiguration confman1ToolConfiguration;

			Confman1ToolListModel(Confman1ToolConfiguration confman1ToolConfiguration) {
				super();
				this.confman1ToolConfiguration = confman1ToolConfiguration;
			}

			public Object getElementAt(int index) {
				return (((Confman1Tool)confman1ToolConfiguration.m_confman1ToolList.elementAt(index)).m_toolName);
			}
	
			public int getSize() {
				return confman1ToolConfiguration.m_confman1ToolList == null ? 0 :
					confman1ToolConfiguration.m_confman1ToolList.size();
			}
	
			public void invalidate() {
				fireContentsChanged(this, 0, getSize());
			}
		}
	}

	/**
	 * Edits the media entries of the media registry, with one tab per media. The show-all box
	 * decides which media setConfigValues loads.
	 */
	static class MediaConfiguration extends JPanel implements ConfigWindowCallbacks {

		private final ConfigurationWindow configurationWindow;
		JTabbedPane m_mediaPane;
		JCheckBox m_showAll;

		public MediaConfiguration(ConfigurationWindow configurationWindow) {
			super();
			this.configurationWindow = configurationWindow;
			this.setLayout(new TableLayout(0,1));
			final JPanel mediaPane = new JPanel(new BorderLayout());
			mediaPane.setBorder(new TitledBorder("Conference Medias"));
			m_mediaPane = new JTabbedPane();
			JPanel pb = new JPanel();
			m_showAll = new JCheckBox("Show all medias");
			m_showAll.addActionListener(new ConfigurationWindowShowAllMediasListener(this));
			pb.add(m_showAll);
			JButton b = new JButton("New");
			b.addActionListener(new ConfigurationWindowNewMediaListener(this));
			pb.add(b);
			b = new JButton("Delete");
			b.addActionListener(new ConfigurationWindowDeleteMediaListener(this));
			pb.add(b);
	
			mediaPane.add("Center",m_mediaPane);
			mediaPane.add("South",pb);
			this.add(mediaPane);
		}

		/**
		 * Writes five entries per tab under Media\<media>\<proto>\<format>\<name>. For example, a
		 * tab with media "audio", proto "RTP", format "pcm" and name "T" stores
		 * "...\\Media\\audio\\RTP\\pcm\\T\\Priority". Priority is stored as an int and Default as
		 * 1 or 0. valueOf depends on validateValues having accepted the priority.
		 */
		public RegistryEntry[] getConfigValues() {
			int entriesPerTab = 5;
			int nbTabs = m_mediaPane.getTabCount();
			RegistryEntry[] entries = new RegistryEntry[nbTabs * entriesPerTab];
			for(int j = 0; j < nbTabs; ++j) {
				MediaPane pane = (MediaPane)m_mediaPane.getComponentAt(j);
				String media = pane.m_media.getText();
				String proto = pane.m_proto.getText();
				String format = pane.m_format.getText();
				String name = pane.m_name.getText();
				String mediaPath = "\\RVS\\Confman2\\Media\\" + media +
					"\\" + proto + "\\" + format + "\\" + name;
				entries[entriesPerTab*j] = new RegistryEntry(mediaPath + "\\ToolName",
					new RegistryItem(pane.m_tool.getText()));
				entries[entriesPerTab*j + 1] = new RegistryEntry(mediaPath + "\\Flags",
					new RegistryItem(pane.m_flags.getText()));
				entries[entriesPerTab*j + 2] = new RegistryEntry(mediaPath + "\\EncKey",
					new RegistryItem(pane.m_encKey.getText()));
				entries[entriesPerTab*j + 3] = new RegistryEntry(mediaPath + "\\Priority",
					new RegistryItem(Integer.valueOf(pane.m_priority.getText()).intValue()));
				if(pane.m_default.isSelected())
					entries[entriesPerTab*j + 4] = new RegistryEntry(mediaPath + "\\Default",
										new RegistryItem(1));
				else
					entries[entriesPerTab*j + 4] = new RegistryEntry(mediaPath + "\\Default",
										new RegistryItem(0));
			}
			return entries;
		}

		MediaPane makeNewMediaPane() { return new MediaPane(this); }

		public void onConfigUpdate() {
		}

		/**
		 * Rebuilds all tabs from the media registry. Each tab's title is the media's id, which is
		 * shown in the name field.
		 */
		public void setConfigValues() {
			MediaData[] mediaData = ServerConnection.getInstance().m_mediaRegistry.getMedias(m_showAll.isSelected());
			while(m_mediaPane.getTabCount()>0) m_mediaPane.removeTabAt(0);
			for(int i = 0; i < mediaData.length; ++i) {
				MediaPane mediaPane = new MediaPane(this);
				mediaPane.setMediaData(mediaData[i]);
				m_mediaPane.addTab(mediaPane.m_name.getText(),mediaPane);
			}
			this.updateUI();
			this.repaint();
		}

		/**
		 * Only the priority is checked. The first tab whose priority is not an int is selected,
		 * and no further tabs are checked.
		 */
		public boolean validateValues() {
			for(int i = 0; i < m_mediaPane.getTabCount(); ++i) {
				try {
					Integer.parseInt(((MediaPane)m_mediaPane.getComponentAt(i)).m_priority.getText());
				} catch(NumberFormatException e) {
					m_mediaPane.setSelectedIndex(i);
					JOptionPane.showMessageDialog(this,
						"Priority of a media\n" +
						"must be numerical", "Error",
						JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			return true;
		}

		/**
		 * Form for one media entry. The name field starts as "New Media" until setMediaData
		 * overwrites it.
		 */
		static class MediaPane extends TablePropertyPane {

			private final MediaConfiguration mediaConfiguration;
			JTextField m_name;
			JTextField m_media;
			JTextField m_proto;
			JTextField m_format;
			JTextField m_attributes;
			JTextField m_tool;
			JTextField m_flags;
			JTextField m_encKey;
			JTextField m_priority;
			JCheckBox m_default;

			public MediaPane(MediaConfiguration mediaConfiguration){
				super();
				this.mediaConfiguration = mediaConfiguration;
				m_name = MakeEntry("Tool name");
	
				m_media = MakeEntry("Media type");

				m_proto = MakeEntry("Protocol");
				m_format = MakeEntry("Format");
				m_attributes = MakeEntry("Attributes");
				m_tool = MakeEntry("Program name");
				m_flags = MakeEntry("Flags");
				m_encKey = MakeEntry("Encription key");
				m_priority = MakeEntry("Priority");
				m_name.setText("New Media");
				m_default = new JCheckBox("Default Media");
				this.add(m_default);
			}

			/**
			 * Builds a MediaData from the text fields. Priority parsing throws
			 * NumberFormatException on non-numeric text, so callers should validate first.
			 */
			public MediaData getMediaData() {
				MediaData md = new MediaData(
					this.m_media.getText(),
					this.m_proto.getText(),
					this.m_format.getText(),
					this.m_name.getText(),
					this.m_tool.getText(),
					this.m_flags.getText(),
					this.m_encKey.getText());
				md.m_prio = Integer.valueOf(m_priority.getText()).intValue();
				md.m_default = m_default.isSelected();
				return md;
			}

			/**
			 * Copies one MediaData into the fields. The m_id value goes into the name field, and
			 * the priority is shown as decimal text.
			 */
			public void setMediaData(MediaData mediaData) {
				m_media.setText(mediaData.m_media);
				m_proto.setText(mediaData.m_proto);
				m_format.setText(mediaData.m_format);
				m_name.setText(mediaData.m_id);
				m_tool.setText(mediaData.m_tool);
				m_flags.setText(mediaData.m_flags);
				m_encKey.setText(mediaData.m_key);
				m_priority.setText(String.valueOf(mediaData.m_prio));
				m_default.setSelected(mediaData.m_default);
			}
		}
	}

}
