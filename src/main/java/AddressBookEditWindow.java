/*
 * Builds the phone book window around one editable AddressBookPanel, which holds the addresses,
 * the selection and the selected service. The Address menu and the east-side buttons all route to
 * the same actions (newAddress, editAddress, deleteAddresses), which read the panel's selection
 * and write changes back through it. Close only hides the frame, so showMe can reopen the same
 * instance.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

////////////////////////////////////////////////////
//
//  Class AddressBookEditWindow
//  The phone book: an editable AddressBookPanel with its sort menu

public class AddressBookEditWindow extends DeiconifyFrame {

	/**
	 * Created once in the constructor; every action reads from or writes to this panel.
	 */
	AddressBookPanel m_addressBook;

	public AddressBookEditWindow(String title) {
		super(title);
		m_addressBook = new AddressBookPanel(15, true);

		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		JMenuItem item = new JMenuItem("Close");
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		fileMenu.add(item);
		menuBar.add(fileMenu);

		JMenu addressMenu = new JMenu("Address");
		item = new JMenuItem("New");
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newAddress();
			}
		});
		addressMenu.add(item);
		item = new JMenuItem("Edit");
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editAddress();
			}
		});
		addressMenu.add(item);
		item = new JMenuItem("Delete");
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteAddresses();
			}
		});
		addressMenu.add(item);
		menuBar.add(addressMenu);

		JMenu sortMenu = new JMenu("Sort");
		// The panel adds the Sort menu's items itself.
		m_addressBook.makeMenu(sortMenu);
		menuBar.add(sortMenu);
		setJMenuBar(menuBar);

		// the panel has its own Edit button
		JPanel buttonPanel = new JPanel(new BorderLayout());
		JPanel p = new JPanel(new GridLayout(0, 1));
		JButton button = new JButton("New");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newAddress();
			}
		});
		p.add(button);
		button = new JButton("Delete");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteAddresses();
			}
		});
		p.add(button);
		button = new JButton("Close");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		p.add(button);
		buttonPanel.add("North", p);
		getContentPane().add("East", buttonPanel);
		getContentPane().add("Center", m_addressBook);
		pack();
	}

	/**
	 * Opens an address form with no address. Its listener adds the result as a one-element array
	 * and ignores a null result, so nothing is added then.
	 */
	void newAddress() {
		new AddressPropertyView(new AddressListener() {
			public void addressChanged(CAddress newAddress) {
				if (newAddress != null) {
					CAddress[] adrs = { newAddress };
					m_addressBook.addAddresses(adrs);
				}
			}
		}, null, 2);
	}

	/**
	 * Only the first selected address is edited, and nothing happens with an empty selection. The
	 * listener is the panel's inner AddressEditListener, bound to the panel, its selected service
	 * and that address.
	 */
	void editAddress() {
		CAddress[] adrs = m_addressBook.getSelectedAddresses();
		if (adrs.length > 0) {
			new AddressPropertyView(m_addressBook.new AddressEditListener(m_addressBook,
					m_addressBook.getSelectedService(), adrs[0]), adrs[0], 1);
		}
	}

	/**
	 * Deletes every selected address from the selected service; the selection is passed on as is,
	 * even when empty.
	 */
	void deleteAddresses() {
		m_addressBook.delAddresses(m_addressBook.getSelectedAddresses(),
				m_addressBook.getSelectedService());
	}

	/**
	 * The panel's own showMe runs before the frame is made visible and raised to the front.
	 */
	public void showMe() {
		m_addressBook.showMe();
		setVisible(true);
		toFront();
	}
}
