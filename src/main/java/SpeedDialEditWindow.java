/*
 * Shows a frame with ten tabs, each editing the name, identifier and address book of one
 * speed-dial button in the server registry. Every tab panel reads its three values from the
 * registry as it is built and writes all three back only when its own Save button is pressed. The
 * frame's Ok button only hides the window and Cancel disposes it; neither one saves. Each panel
 * finds its registry entries through the button name it is given, and that same name is used as
 * the tab title.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

////////////////////////////////////////////////////
//
//  Class SpeedDialEditWindow

public class SpeedDialEditWindow extends DeiconifyFrame {

	JTabbedPane m_tabbedPane;

	SpeedDialEditPanel m_speedPanel1;
	SpeedDialEditPanel m_speedPanel2;
	SpeedDialEditPanel m_speedPanel3;
	SpeedDialEditPanel m_speedPanel4;
	SpeedDialEditPanel m_speedPanel5;
	SpeedDialEditPanel m_speedPanel6;
	SpeedDialEditPanel m_speedPanel7;
	SpeedDialEditPanel m_speedPanel8;
	SpeedDialEditPanel m_speedPanel9;
	SpeedDialEditPanel m_speedPanel10;

	/**
	 * Edits the registry values of one button. The name given to the constructor becomes a segment
	 * of each registry key.
	 */
	static class SpeedDialEditPanel extends TablePropertyPane {
		RegistryAccess              reg;

		public String m_displayName; 
		public String m_name;        
		public String m_identifier;  
		
	public String m_addressbook;
	public CMediaList           m_mediaList;

	JTextField	m_textName;
	JTextField	m_textId;
	JTextField	m_textAddrBook;


	JButton	m_okButton;

	JButton	m_cancelButton;

	private final SpeedDialEditWindow owner;

	public SpeedDialEditPanel(SpeedDialEditWindow owner, String name) {
		this.owner = owner;

		m_name = name;
		reg = ServerConnection.getInstance().m_registryAccess;
		// Four rows with eight components gives (8+3)/4 = 2 columns, filled row by row: each label
		// sits beside its field, and Save and Undo share the last row.
		setLayout(new TableLayout(4, 2));

		// Button name
		add(new JLabel("Name:"));
		m_textName = new JTextField(15);
		add(m_textName);

		// Identifier to dial
		add(new JLabel("Identifier:"));
		m_textId = new JTextField(15);
		add(m_textId);

		add(new JLabel("Addressbook:"));
		m_textAddrBook = new JTextField(15);
		add(m_textAddrBook);

		// Must run after the text fields are created, because it writes into them.
		setConfigValues();

		// Save to registry
		m_okButton = new JButton("Save");
		m_okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				storeConfigValues();
			}
		});
		add(m_okButton);

		m_cancelButton = new JButton("Undo");
		m_cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		add(m_cancelButton);
	}

	public void setConfigValues() {

		// Create list of registry items that we want to fill
		RegistryEntry[] entries = { 
			new RegistryEntry("\\RVS\\Confman2\\ui\\SpeedDialButton\\" + m_name + "\\Name", null),
			new RegistryEntry("\\RVS\\Confman2\\ui\\SpeedDialButton\\" + m_name + "\\Identifier", null),
			new RegistryEntry("\\RVS\\Confman2\\ui\\SpeedDialButton\\" + m_name + "\\Addressbook", null) };

		// Fill in the registry value(s)
		RegistryEntry[] response = ServerConnection.getInstance().m_registryAccess.fillEntries(entries);
		// Only set the fields whose values exist
		if (response[0].m_item != null) {
			// response entries come back in the same order as entries, so index 0 is Name, 1 is
			// Identifier and 2 is Addressbook. A value missing from the registry leaves its field
			// empty.
			m_textName.setText(response[0].m_item.getStringValue());
		}
		if (response[1].m_item != null) {
			m_textId.setText(response[1].m_item.getStringValue());
		}

		if (response[2].m_item != null) {
			m_textAddrBook.setText(response[2].m_item.getStringValue());
		}
	}

	/**
	 * Writes all three fields back, empty text included.
	 */
	public void storeConfigValues() {

		RegistryEntry[] entries = { 
				new RegistryEntry("\\RVS\\Confman2\\ui\\SpeedDialButton\\" + m_name + "\\Name", new RegistryItem(m_textName.getText())),
				new RegistryEntry("\\RVS\\Confman2\\ui\\SpeedDialButton\\" + m_name + "\\Identifier", new RegistryItem(m_textId.getText())), 
				new RegistryEntry("\\RVS\\Confman2\\ui\\SpeedDialButton\\" + m_name + "\\Addressbook", new RegistryItem(m_textAddrBook.getText())) };

		ServerConnection.getInstance().m_registryAccess.setEntries(entries);
	}
	
}

public SpeedDialEditWindow() {
	super("Confman Speed Dial Edit panel");
	JPanel buttonPanel = new JPanel(new BorderLayout());
	JPanel p = new JPanel(new GridLayout(0, 1));

	JButton okButton = new JButton("Ok");
	okButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Hiding keeps the frame and its panels so it can be shown again; Cancel below
			// disposes it instead.
			SpeedDialEditWindow.this.setVisible(false);
		}
	});
	p.add(okButton);

	JButton cancelButton = new JButton("Cancel");
	cancelButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			SpeedDialEditWindow.this.dispose();
		}
	});
	p.add(cancelButton);

	// Placing the button column at North keeps the buttons at the top instead of stretching them
	// over the full height of the East area.
	buttonPanel.add("North", p);
	getContentPane().add("East", buttonPanel);

	// create editor for each speed dial button
	m_tabbedPane = new JTabbedPane();
	getContentPane().add("Center", m_tabbedPane);

	// Each panel constructor queries the registry, so building this window makes ten separate
	// fillEntries calls.
	m_speedPanel1 = new SpeedDialEditPanel(this, "Button1");
	m_tabbedPane.addTab(m_speedPanel1.m_name, null, m_speedPanel1);
	m_speedPanel2 = new SpeedDialEditPanel(this, "Button2");
	m_tabbedPane.addTab(m_speedPanel2.m_name, null, m_speedPanel2);
	m_speedPanel3 = new SpeedDialEditPanel(this, "Button3");
	m_tabbedPane.addTab(m_speedPanel3.m_name, null, m_speedPanel3);
	m_speedPanel4 = new SpeedDialEditPanel(this, "Button4");
	m_tabbedPane.addTab(m_speedPanel4.m_name, null, m_speedPanel4);
	m_speedPanel5 = new SpeedDialEditPanel(this, "Button5");
	m_tabbedPane.addTab(m_speedPanel5.m_name, null, m_speedPanel5);
	m_speedPanel6 = new SpeedDialEditPanel(this, "Button6");
	m_tabbedPane.addTab(m_speedPanel6.m_name, null, m_speedPanel6);
	m_speedPanel7 = new SpeedDialEditPanel(this, "Button7");
	m_tabbedPane.addTab(m_speedPanel7.m_name, null, m_speedPanel7);
	m_speedPanel8 = new SpeedDialEditPanel(this, "Button8");
	m_tabbedPane.addTab(m_speedPanel8.m_name, null, m_speedPanel8);
	m_speedPanel9 = new SpeedDialEditPanel(this, "Button9");
	m_tabbedPane.addTab(m_speedPanel9.m_name, null, m_speedPanel9);
	m_speedPanel10 = new SpeedDialEditPanel(this, "Button10");
	m_tabbedPane.addTab(m_speedPanel10.m_name, null, m_speedPanel10);

	// arrange frame
	pack();
	// pack() runs before showing the window so the frame is sized to the tabs' preferred sizes.
	setVisible(true);
}

}
