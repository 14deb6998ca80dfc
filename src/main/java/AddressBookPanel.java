/*
 * Shows the address entries of one directory service in a sortable table, with a combo box to
 * choose the directory, an edit or view button and a search field. showMe fills the combo through
 * makeDirList. Selecting an entry sets m_dirgate and calls makeAdrTable, which loads every entry
 * into m_addressList. The table model reads m_addressList on each paint, so each change to the
 * list is followed by updateUI. Writes go through addAddresses and delAddresses, which reuse the
 * open session in m_dirservice or log in through makeLogin. Searches run on a separate thread
 * while a modal dialog blocks the caller, and sorting state is shared between menu items, header
 * clicks and list reloads.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

public class AddressBookPanel extends JPanel {
	/**
	 * Header titles; the index of each title matches a case in getValueAt, and the same index is
	 * used as the sort type by the sort menu items and header clicks.
	 */
	static final String[] m_colNames = { "Forename", "Lastname", "E-Mail",
			"Location", "Country", "State", "Organization" };

	/**
	 * When true, double-click and the first button open an editor whose result is written back to
	 * the directory; otherwise they open a read-only view.
	 */
	boolean m_editable;

	JTable m_addressTable;
	JComboBox m_combo;

	JPopupMenu m_sortMenu;
	JToggleButton m_sortButton;

	JTextField m_searchField;

	JButton m_searchButton;

	/**
	 * Configured directory services, taken from the server connection singleton; when null,
	 * makeDirList adds no entries and returns 0.
	 */
	DirectoryServiceList m_dirlist;
	/**
	 * Gate of the directory chosen in the combo; stays null until the first selection.
	 */
	DirectoryServiceGate m_dirgate;
	/**
	 * Open session for m_dirgate. It is cleared on each combo change and at the end of each
	 * search, so the next write or search logs in again.
	 */
	DirectoryService m_dirservice = null;

	/**
	 * Replaced by every search call and hidden by the SearchThread when it finishes.
	 */
	SearchDialog m_searchDialog;

	/**
	 * nRows sets the height of the visible table area, counted in rows.
	 */
	public AddressBookPanel(int nRows, boolean editable) {
		super(new BorderLayout());

		m_editable = editable;

		/*----------------------------------------------------------
		|
		| Make the gui
		|
		----------------------------------------------------------*/
		/* The table structure */
		m_addressTable = new JTable(new AbstractTableModel() {
			public int getColumnCount() {
				return m_colNames.length;
			}

			public String getColumnName(int c) {
				return m_colNames[c];
			}

			// No rows are shown while no list is loaded, for example when the chosen directory is
			// not of type ADR or its login failed.
			public int getRowCount() {
				if (m_addressList != null) {
					return m_addressList.size();
				}
				return 0;
			}

			// Each column looks up one named property of the row's address; a missing property
			// shows as an empty string, and a row past the end of the list gives null.
			public Object getValueAt(int row, int col) {
				if (m_addressList == null || row >= m_addressList.size()) {
					return null;
				}
				CAddress addr = m_addressList.elementAt(row);
				StringProperty prop;

				switch (col) {
				case 0:
					prop = (StringProperty) IProperty.find(addr.getProperties(), "givenname");
					return prop == null ? "" : prop.getValue();
				case 1:
					prop = (StringProperty) IProperty.find(addr.getProperties(), "sn");
					return prop == null ? "" : prop.getValue();
				case 2:
					prop = (StringProperty) IProperty.find(addr.getProperties(), "mail");
					return prop == null ? "" : prop.getValue();
				case 3:
					prop = (StringProperty) IProperty.find(addr.getProperties(), "l");
					return prop == null ? "" : prop.getValue();
				case 4:
					prop = (StringProperty) IProperty.find(addr.getProperties(), "c");
					return prop == null ? "" : prop.getValue();
				case 5:
					prop = (StringProperty) IProperty.find(addr.getProperties(), "st");
					return prop == null ? "" : prop.getValue();
				case 6:
					prop = (StringProperty) IProperty.find(addr.getProperties(), "o");
					return prop == null ? "" : prop.getValue();
				default:
					return "";
				}
			}
		});
		// Columns keep their own widths, so the scroll pane scrolls sideways instead of squeezing
		// them.
		m_addressTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		m_addressTable.setRowSelectionAllowed(true);
		m_addressTable.setColumnSelectionAllowed(false);

		// double click opens the address
		m_addressTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					// rowAtPoint returns -1 below the last row, so the check keeps such clicks
					// from indexing the list. Mode 1 with an edit listener allows editing; mode 0
					// without a listener only views.
					int actRow = m_addressTable.rowAtPoint(e.getPoint());
					if (actRow >= 0) {
						CAddress editAdr = m_addressList.elementAt(actRow);
						if (m_editable) {
							new AddressPropertyView(new AddressEditListener(AddressBookPanel.this,m_dirgate,editAdr),editAdr,1);
						}
						else {
							new AddressPropertyView(null,editAdr,0);
						}
						
					}
				}
			}
		});

		m_addressTable.getTableHeader().addMouseListener(new HeaderClickListener(this));

		JScrollPane scrollPane = new JScrollPane(m_addressTable);
		add(scrollPane, BorderLayout.CENTER);
		Dimension p = m_addressTable.getPreferredScrollableViewportSize();
		// Height is nRows times the row height plus the vertical cell spacing, e.g. 10 rows of 16
		// px with 1 px spacing give 170 px; the width stays the table's preferred width.
		p.height = nRows
				* (m_addressTable.getRowHeight() + m_addressTable
						.getIntercellSpacing().height);
		scrollPane.setPreferredSize(p);

		Container labels = new TablePropertyPane();

		m_combo = new JComboBox();
		m_dirlist = ServerConnection.getInstance().m_adrBookServer;
		m_dirgate = null;

		m_combo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Item events also fire for the deselected entry; only the SELECTED one switches
				// the directory. Clearing m_dirservice makes later writes log in to the new gate.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					m_dirgate = m_dirlist.getService((String) e.getItem());
					m_dirservice = null;
					makeAdrTable();
				}
			}
		});

		m_searchField = new JTextField();
		m_searchField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A JTextField's action command defaults to its text, so pressing Enter searches
				// for what was typed.
				search(e.getActionCommand());
			}
		});

		labels.add(new JLabel("Directory"));
		labels.add(m_combo);

		add(labels, BorderLayout.NORTH);

		TablePropertyPane buttBox = new TablePropertyPane();
		JPanel edit = new JPanel(new TableLayout(1, 0));
		AbstractButton editButton;
		if (m_editable) {
			editButton = new JButton("Edit");
			editButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only the first selected row is edited, even when several are selected.
					CAddress[] editAdrs = getSelectedAddresses();
					if (editAdrs != null && editAdrs.length > 0) {
						CAddress editAdr = editAdrs[0];
						new AddressPropertyView(new AddressEditListener(
								AddressBookPanel.this, m_dirgate, editAdr), editAdr,
								1);
					}
				}
			});
		}
		else {
			editButton = new JButton("View");
			editButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					CAddress[] editAdrs = getSelectedAddresses();
					if (editAdrs != null && editAdrs.length > 0) {
						CAddress editAdr = editAdrs[0];
						new AddressPropertyView(null, editAdr,
								0);
					}
				}
			});
		}
		
		
		
		edit.add(editButton);
		buttBox.add(edit);

		JPanel searchPan = new JPanel(new BorderLayout());
		m_searchButton = new JButton("Search");
		m_searchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				search(m_searchField.getText());
			}
		});
		searchPan.add(BorderLayout.WEST, m_searchButton);
		searchPan.add(BorderLayout.CENTER, m_searchField);

		buttBox.add(searchPan);

		add(buttBox, BorderLayout.SOUTH);
	}

	/**
	 * Receives the editor's result and replaces the old entry with the new one in the directory
	 * the entry came from.
	 */
	class AddressEditListener implements AddressListener {
		AddressBookPanel m_panel;
		DirectoryServiceGate m_gate;
		CAddress m_editAdr;

		public AddressEditListener(AddressBookPanel panel,
				DirectoryServiceGate gate, CAddress editAdr) {
			m_gate = gate;
			m_editAdr = editAdr;
			m_panel = panel;
		}

		public void addressChanged(CAddress newAddress) {
			// A null result is ignored and nothing is written.
			if (newAddress != null) {
				// show the address's own directory again, so that the new
				// version is stored where the old one is deleted
				m_panel.m_combo.setSelectedItem(m_gate.getName());
				// After the combo switch, the panel's gate is taken instead of the stored one, so
				// that delAddresses sees the current gate, reuses its session and removes the
				// entry from the visible list. The old entry is deleted before the new one is
				// registered.
				m_gate = m_panel.m_dirgate;
				CAddress[] dTmp = new CAddress[1];
				dTmp[0] = m_editAdr;
				m_panel.delAddresses(dTmp, m_gate);
				dTmp[0] = newAddress;
				m_panel.addAddresses(dTmp);
			}
		}
	}

	/**
	 * A null array counts as success and does nothing. Registration stops at the first address the
	 * service rejects, and save runs only if all were registered. On failure an error is shown and
	 * the table is left unchanged; on success the addresses are appended, the list is re-sorted
	 * and repainted. Returns true on success.
	 */
	public boolean addAddresses(CAddress[] addresses) {
		if (addresses == null) {
			return true;
		}
		if (m_dirservice == null) {
			m_dirservice = makeLogin(m_dirgate);
			if (m_dirservice == null) {
				return false;
			}
		}
		boolean failed = false;
		/* add all adresses */
		for (int i = 0; !failed && i < addresses.length; i++) {
			failed = !(m_dirservice.registerAddress(addresses[i]));
		}

		if (!failed) {
			failed = !m_dirservice.save();
		}

		if (failed) {
			JOptionPane.showMessageDialog(this.getTopLevelAncestor(),//
					"Error saving addresses to " + m_dirgate.getName() + ":\n"
							+ m_dirservice.getErrorDescr(), "Error",
					JOptionPane.ERROR_MESSAGE);
		}
		else {
			m_addressList.addElements(addresses);
			m_addressList.sort(m_sortType, m_sortOrderUp);
			m_addressTable.updateUI();
		}

		return !failed;
	}

	/**
	 * Works on any gate: the open session is reused only for the current gate, and any other gate
	 * gets a new login. Entries are dropped from the visible list only when gate is the current
	 * one. Deleting stops at the first failure, and the changes are saved only if every delete
	 * succeeded.
	 */
	public boolean delAddresses(CAddress[] addresses, DirectoryServiceGate gate) {
		if (addresses == null) {
			return true;
		}
		if (gate == null) {
			return false;
		}
		DirectoryService dir;
		if (gate == m_dirgate && m_dirservice != null) {
			dir = m_dirservice;
		}
		else {
			dir = makeLogin(gate);
			if (dir == null) {
				return false;
			}
		}
		boolean failed = false;
		/* del all adresses */
		for (int i = 0; !failed && i < addresses.length; i++) {
			failed = !(dir.deleteAddress(addresses[i]));
			if (!failed && gate == m_dirgate) {
				for (int j = 0; j < m_addressList.size(); j++) {
					if (addresses[i].equals(m_addressList.elementAt(j))) {
						m_addressList.delElements(j, j);
						// Setting j to the size ends the inner loop after the first match, so each
						// address removes at most one row.
						j = m_addressList.size();
					}
				}
			}
		}

		if (gate == m_dirgate) {
			m_addressTable.updateUI();
		}
		if (failed) {
			JOptionPane.showMessageDialog(this, //
					"Error occured deleting address:\n"
							+ dir.getErrorDescr(), //
					"Error", JOptionPane.ERROR_MESSAGE);
		}
		else {
			/* update all to files */
			failed = !dir.save();
			if (failed) {
				JOptionPane.showMessageDialog(this, //
						"Error occured writing changes to disk:\n"
								+ dir.getErrorDescr(), //
						"Error", JOptionPane.ERROR_MESSAGE);

			}

		}

		return !failed;
	}

	/**
	 * A null gate gives null without a message; a failed login shows the gate's error text and
	 * also gives null.
	 */
	DirectoryService doLogin(String login, String passwd,
			DirectoryServiceGate gate) {
		if (gate != null) {
			DirectoryService service = gate.login(login, passwd);
			if (service == null) {
				JOptionPane.showMessageDialog(//
						this.getTopLevelAncestor(), //
						"Error logging in to " + gate.getName() + ":\n"
								+ gate.getErrorDescr(), "Error",
						JOptionPane.ERROR_MESSAGE);
			}
			return service;
		}

		return null;
	}

	/**
	 * A null sample is used by makeAdrTable to fetch every entry. An empty result with error code
	 * 0 counts as no hits, not as an error; a null result, or an empty one with a non-zero code,
	 * shows the error and gives null.
	 */
	CAddress[] doSearch(CAddress likeAdr) {
		CAddress[] sLikeAdrs = m_dirservice.lookupAddress(likeAdr);
		if (sLikeAdrs == null
				|| (sLikeAdrs.length == 0 && m_dirservice.getErrorCode() != 0)) {
			sLikeAdrs = null;
			JOptionPane.showMessageDialog(//
					this.getTopLevelAncestor(), //
					"Error searching in " + m_dirgate.getName() + ":\n"
							+ m_dirservice.getErrorDescr(), "Error",
					JOptionPane.ERROR_MESSAGE);
		}
		return sLikeAdrs;
	}

	public String getSearchText() {
		return m_searchField.getText();
	}

	public CAddress[] getSelectedAddresses() {
		if (m_addressList == null) {
			return new CAddress[0];
		}
		// Selected view rows index m_addressList directly, because sorting is done on the list
		// itself and not in the table.
		CAddress[] selAdrs = new CAddress[m_addressTable.getSelectedRowCount()];
		int[] selRows = m_addressTable.getSelectedRows();
		for (int i = 0; i < selRows.length; i++) {
			selAdrs[i] = m_addressList.elementAt(selRows[i]);
		}
		return selAdrs;
	}

	public DirectoryServiceGate getSelectedService() {
		return m_dirgate;
	}

	/**
	 * Sort column and direction, shared by the menu items, header clicks and each reload of the
	 * list.
	 */
	int m_sortType = SortableAddressList.SORT_LASTNAME;
	boolean m_sortOrderUp = true;

	SortableAddressList m_addressList;

	/**
	 * Only gates whose DSTYPE property is ADR are loaded, through a login with empty name and
	 * password rather than makeLogin. Any other type leaves the table empty until a search. The
	 * repaint runs in every case except a null gate, so switching to such a directory clears the
	 * table.
	 */
	void makeAdrTable() {
		if (m_dirgate == null) {
			return;
		}
		StringProperty prop = (StringProperty) IProperty.find(m_dirgate.getProperties().getProperties(), "DSTYPE");
		if (prop == null || !prop.getValue().equals("ADR")) {
			m_addressList = null;
		}
		else {
			m_dirservice = doLogin("", "", m_dirgate);
			if (m_dirservice == null) {
				// don't show an address list;
				m_addressList = null;
			}
			else {
				CAddress[] allAdrs = doSearch(null);
				m_addressList = new SortableAddressList(allAdrs);
			}
		}
		if (m_addressList != null) {
			m_addressList.sort(m_sortType, m_sortOrderUp);
		}
		m_addressTable.updateUI();
	}

	int makeDirList() {
		// Rebuilds the combo. ADR entries are inserted at position adrCount, so they stay in their
		// own order at the front, e.g. services A (other), B (ADR), C (ADR) are listed B, C, A.
		// Services without DSNAME are skipped but still counted in the returned number.
		if (m_combo.getItemCount() > 0) {
			// remove item
			m_combo.removeAllItems();
		}
		if (m_dirlist == null) {
			return 0;
		}
		CDSProperties[] props = m_dirlist.enumerateServices();
		// address directories are listed first
		int adrCount = 0;
		for (int i = 0; i < props.length; i++) {
			Vector properties = props[i].getProperties();
			StringProperty propname = (StringProperty) IProperty.find(properties, "DSNAME");
			StringProperty propdstype = (StringProperty) IProperty.find(properties, "DSTYPE");
			if (propname != null) {
				if (propdstype != null
						&& propdstype.getValue().equals("ADR")) {
					m_combo.insertItemAt(propname.getValue(), adrCount++);
				}
				else {
					m_combo.addItem(propname.getValue());
				}
			}
		}
		return props.length;
	}

	/**
	 * Three cases: with no DSLOGIN it logs in with empty credentials; with DSLOGIN but no DSPASSWD
	 * it asks for a password in a modal dialog; with both stored it logs in directly. Cancel or
	 * closing the dialog returns null without a message.
	 */
	DirectoryService makeLogin(DirectoryServiceGate dirgate) {
		if (dirgate == null) {
			return null;
		}
		DirectoryService dirservice = null;

		StringProperty dslogin = (StringProperty) IProperty.find(dirgate.getProperties().getProperties(), "DSLOGIN");
		StringProperty dspass = (StringProperty) IProperty.find(dirgate.getProperties().getProperties(), "DSPASSWD");
		if (dslogin == null) {
			dirservice = doLogin("", "", dirgate);
		}
		else if (dspass == null) {
			Container loginDialog = new JPanel(new BorderLayout());
			TablePropertyPane bl = new TablePropertyPane();
			JTextComponent loginTxt = bl
					.MakeEntry("Login Name");
			loginTxt.setText(dslogin.getValue());
			JPanel lp = new JPanel(new BorderLayout());
			JLabel labLab = new JLabel("Password");
			lp.add(BorderLayout.WEST, labLab);
			bl.add(lp);
			// make a passwordfield
			JPasswordField passwd = new JPasswordField();
			bl.add(passwd);
			loginDialog.add(BorderLayout.CENTER, bl);
			bl.add(Box.createHorizontalGlue());
			JCheckBox savePW = new JCheckBox("Save password", false);
			bl.add(savePW);

			JPanel butPan = new JPanel(new TableLayout(1, 0));
			JButton ok = new JButton("Ok");
			DialogButtonListener oklisten = new DialogButtonListener();
			ok.addActionListener(oklisten);
			butPan.add(ok);
			JButton cancel = new JButton("Cancel");
			DialogButtonListener cancellisten = new DialogButtonListener();
			cancel.addActionListener(cancellisten);
			butPan.add(cancel);

			loginDialog.add(BorderLayout.SOUTH, butPan);

			// The dialog is modal, so show() blocks until a button listener hides it or the window
			// is closed, and only then are the fields read.
			JDialog dia = new JDialog(
					(JFrame) this.getTopLevelAncestor(), "Enter Password", true);
			oklisten.m_Dialog = dia;
			cancellisten.m_Dialog = dia;

			dia.getContentPane().add(loginDialog);
			dia.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dia.pack();
			dia.show();
			dia.dispose();

			if (oklisten.m_Pressed) {
				// A saved password is added to the gate's properties in memory, so later calls for
				// this gate take the branch with both values. It is also written to a registry key
				// built from the gate's name.
				if (savePW.isSelected()) {
					IProperty nprop = new StringProperty();
					nprop.setName("DSPASSWD");
					((StringProperty) nprop).setValue(new String(passwd
							.getPassword()));
					dirgate.getProperties().getProperties().addElement(nprop);
					ServerConnection.getInstance().m_registryAccess
							.setItemString("\\RVS\\Confman2\\System\\"
									+ "DirectoryServices\\" + dirgate.getName()
									+ "\\DSPASSWD", new String(passwd
									.getPassword()));
				}
				// Logs in with the name as typed, which can differ from the stored DSLOGIN.
				dirservice = this.doLogin(loginTxt.getText(), new String(passwd
						.getPassword()), dirgate);
			}
		}
		else {
			dirservice = this.doLogin(dslogin.getValue(), dspass.getValue(), dirgate);
		}

		return dirservice;
	}

	/**
	 * One instance per button; m_Pressed shows which button closed the dialog.
	 */
	class DialogButtonListener implements ActionListener {
		public boolean m_Pressed = false;

		public JDialog m_Dialog;

		public DialogButtonListener() {
		}

		public void actionPerformed(ActionEvent e) {
			m_Pressed = true;
			if (m_Dialog != null) {
				m_Dialog.setVisible(false);
			}
		}
	}

	/**
	 * Nine items for seven columns: indices 0 to 6 choose the sort column, 7 is ascending and 8 is
	 * descending. Null until makeMenu runs, which HeaderClickListener checks.
	 */
	JRadioButtonMenuItem[] m_sortButtons;

	/**
	 * The parent must be a JMenu or JPopupMenu. For any other parent the items are still built and
	 * stored, so header clicks keep them in step, but nothing is added.
	 */
	public void makeMenu(JComponent parent) {

		m_sortButtons = new JRadioButtonMenuItem[m_colNames.length + 2];
		ButtonGroup sortGroup = new ButtonGroup();
		for (int i = 0; i <= 6; i++) {
			JRadioButtonMenuItem sItem = new JRadioButtonMenuItem(m_colNames[i]);
			sItem.addActionListener(new SortTypeListener(i, this));
			sortGroup.add(sItem);
			// The sort-type constant is compared with the column index, so the item checked at
			// start is the one whose index equals SORT_LASTNAME.
			if (i == SortableAddressList.SORT_LASTNAME) {
				sItem.setSelected(true);
			}
			m_sortButtons[i] = sItem;
		}

		ButtonGroup orderGroup = new ButtonGroup();
		JRadioButtonMenuItem oItem = new JRadioButtonMenuItem("sort ascending");
		oItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_sortOrderUp = true;
				if (m_addressList != null) {
					m_addressList.sort(m_sortType, m_sortOrderUp);
				}
				m_addressTable.updateUI();
			}
		});
		orderGroup.add(oItem);
		m_sortButtons[m_sortButtons.length - 2] = oItem;
		oItem.setSelected(true);
		oItem = new JRadioButtonMenuItem("sort descending");
		oItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_sortOrderUp = false;
				if (m_addressList != null) {
					m_addressList.sort(m_sortType, m_sortOrderUp);
				}
				m_addressTable.updateUI();
			}
		});
		orderGroup.add(oItem);
		m_sortButtons[m_sortButtons.length - 1] = oItem;

		JMenu theSort;
		JPopupMenu popSort;
		// The cast decides which kind of menu the parent is; a ClassCastException selects the
		// other branch.
		try {
			theSort = (JMenu) parent;
			popSort = null;
		}
		catch (ClassCastException e) {
			try {
				popSort = (JPopupMenu) parent;
				theSort = null;
			}
			catch (ClassCastException f) {
				return;
			}
		}

		for (int i = 0; i <= 6; i++) {
			if (theSort != null) {
				theSort.add(m_sortButtons[i]);
			}
			else {
				popSort.add(m_sortButtons[i]);
			}
		}
		if (theSort != null) {
			theSort.add(new JSeparator());
		}
		else {
			popSort.add(new JSeparator());
		}
		if (theSort != null) {
			theSort.add(m_sortButtons[m_sortButtons.length - 2]);
		}
		else {
			popSort.add(m_sortButtons[m_sortButtons.length - 2]);
		}
		if (theSort != null) {
			theSort.add(m_sortButtons[m_sortButtons.length - 1]);
		}
		else {
			popSort.add(m_sortButtons[m_sortButtons.length - 1]);
		}

	}

	/**
	 * Tracks the modal dialog's visibility through component events so that a hide request from
	 * the search thread and the show on the calling thread happen in order. Each event wakes a
	 * pending waitForChange.
	 */
	class SearchDialog implements ComponentListener {
		boolean m_visibility = false;

		JDialog m_dialog;

		public SearchDialog(JDialog modalDialog) {
			m_dialog = modalDialog;
			m_visibility = modalDialog.isVisible();
			m_dialog.addComponentListener(this);
		}

		public synchronized void componentHidden(ComponentEvent e) {
			m_visibility = false;
			notify();
		}

		public void componentMoved(ComponentEvent e) {
		}

		public void componentResized(ComponentEvent e) {
		}

		public synchronized void componentShown(ComponentEvent e) {
			m_visibility = true;
			notify();
		}

		public void setVisible(boolean v) {
			// wait briefly for a pending visibility change before switching
			if (((v == false) && (m_visibility == false))
					|| ((v == true) && (m_visibility == true))) {
				try {
					waitForChange();
				}
				catch (InterruptedException e) {
				}
			}
			if (v) {
				m_dialog.setVisible(true);
			}
			else {
				// through the event queue, so that the hide comes after the modal show
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						m_dialog.setVisible(false);
					}
				});
			}
		}

		private synchronized void waitForChange() throws InterruptedException {
			wait(1000);
		}
	}

	/**
	 * Runs away from the event thread. It logs in if needed and builds a sample address with a
	 * single cn property holding the search text. A login failure only hides the dialog.
	 */
	class SearchThread implements Runnable {
		String m_stext;

		public SearchThread(String text) {
			m_stext = text;
		}

		public void run() {
			if (m_dirservice == null) {
				m_dirservice = makeLogin(m_dirgate);
				if (m_dirservice == null) {
					m_searchDialog.setVisible(false);
					return;
				}
			}

			StringProperty prop = (StringProperty) IProperty.find(m_dirgate
					.getProperties().getProperties(), "DSTYPE");
			
			CAddress likeAdr = new CAddress();
			StringProperty searchProp = new StringProperty();
			searchProp.setName("cn");
			searchProp.setValue(m_stext);
			likeAdr.getProperties().addElement(searchProp);
			m_addressTable.clearSelection();
			// For ADR directories with a loaded list larger than the hit count, matching rows are
			// selected instead of replacing the list, e.g. 50 loaded and 3 hits select those 3
			// rows. Otherwise the list is replaced by the hits.
			if (prop != null && prop.getValue().equals("ADR")) {
				CAddress[] sLikeAdrs = doSearch(likeAdr);
				if (sLikeAdrs != null && m_addressList != null
						&& m_addressList.size() > sLikeAdrs.length) {
					for (int i = 0; i < m_addressList.size(); i++) {
						for (int j = 0; j < sLikeAdrs.length; j++) {
							if (sLikeAdrs[j].equals(m_addressList
									.elementAt(i))) {
								m_addressTable.addRowSelectionInterval(i, i);
								// Stops the inner loop after the first match for this row.
								j = sLikeAdrs.length;
							}
						}
					}
				}
				else {
					m_addressList = new SortableAddressList(sLikeAdrs);
					m_addressList.sort(m_sortType, m_sortOrderUp);
					m_addressTable.updateUI();
				}
			}
			else {
				CAddress[] sLikeAdrs = doSearch(likeAdr);
				m_addressList = new SortableAddressList(sLikeAdrs);
				m_addressList.sort(m_sortType, m_sortOrderUp);
				m_addressTable.updateUI();
			}

			// Dropping the session makes the next write or search log in again.
			m_dirservice = null;
			m_searchDialog.setVisible(false);
		}
	}

	/**
	 * The dialog is assigned before the thread starts, because the thread hides it.
	 * setVisible(true) blocks on the modal dialog until the thread hides it, and only then are the
	 * dialog disposed and the window status text cleared.
	 */
	void search(String text) {
		Thread sThread = new Thread(new SearchThread(text));

		JOptionPane searchPane = new JOptionPane("Searching for " + text,
				JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
		m_searchDialog = new SearchDialog(searchPane.createDialog(this
				.getTopLevelAncestor(), "Searching"));
		ConfmanWindow.getInstance().setStatus("Phone book: Searching for " + text);
		sThread.start();
		m_searchDialog.setVisible(true);
		m_searchDialog.m_dialog.dispose();
		ConfmanWindow.getInstance().unsetStatus();
	}

	public void showMe() {
		// Selects the first entry only when at least one service was listed.
		if (makeDirList() > 0) {
			m_combo.setSelectedIndex(0);
		}
	}

	/**
	 * getColumnIndexAtX gives a view index, or -1 outside any column, and the model index it is
	 * converted to is also the sort type. Clicking the current sort column flips the direction; a
	 * new column starts ascending. For example, clicking Lastname while it is already ascending
	 * switches it to descending, and the menu items follow.
	 */
	static final class HeaderClickListener extends MouseAdapter {

		private final AddressBookPanel panel;

		HeaderClickListener(AddressBookPanel panel) {
			this.panel = panel;
		}

		public void mouseClicked(MouseEvent e) {
			TableColumnModel columnModel = panel.m_addressTable.getTableHeader()
					.getColumnModel();
			int c = columnModel.getColumnIndexAtX(e.getX());

			c = panel.m_addressTable.convertColumnIndexToModel(c);
			if (c != -1 && e.getClickCount() == 1) {
				// clicking the current sort column toggles the order
				if (panel.m_sortType == c) {
					panel.m_sortOrderUp = !panel.m_sortOrderUp;
				} else {
					if (panel.m_sortButtons != null)
						panel.m_sortButtons[c].setSelected(true);
					panel.m_sortType = c;
					panel.m_sortOrderUp = true;
				}
				if (panel.m_sortOrderUp) {
					if (panel.m_sortButtons != null)
						panel.m_sortButtons[7].setSelected(true);
				} else {
					if (panel.m_sortButtons != null)
						panel.m_sortButtons[8].setSelected(true);
				}
				if (panel.m_addressList != null)
					panel.m_addressList.sort(panel.m_sortType, panel.m_sortOrderUp);
				panel.m_addressTable.updateUI();
			}
		}
	}

	/**
	 * Changes only the sort column and keeps the current direction.
	 */
	static final class SortTypeListener implements ActionListener {

		private final AddressBookPanel panel;

		private final int sortType;

		SortTypeListener(int sortType, AddressBookPanel panel) {
			this.sortType = sortType;
			this.panel = panel;
		}

		public void actionPerformed(ActionEvent e) {
			panel.m_sortType = sortType;
			if (panel.m_addressList != null)
				panel.m_addressList.sort(panel.m_sortType, panel.m_sortOrderUp);
			panel.m_addressTable.updateUI();
		}
	}
}
