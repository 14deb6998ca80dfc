/*
 * Builds a panel for picking call recipients: an address book panel on top, a remove and an add
 * button, and a list of chosen callees. The callees live in the public vector m_addresses.
 * AddressListModel reads that vector directly and holds no copy, so every change to the vector is
 * followed by a matching fire call to make the JList redraw. The add button copies the book's
 * selected entries into the vector, or, with nothing selected, builds a new address from the
 * search text. The remove button deletes the list's selected rows.
 */
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.AbstractListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

public class PhoneWizard_Address extends JPanel {
	/**
	 * Construct a PhoneWizard_Address.
	 */
	public PhoneWizard_Address()
	{
		final TableLayout layout = new TableLayout(0,1);
		this.setLayout(layout);

		JPanel label = new JPanel(new TableLayout(4,1));
		label.add(new JLabel("Select the persons or groups from"));
		label.add(new JLabel("the history list or search them"));
		label.add(new JLabel("in the address book"));
		this.add(label);
		m_adrbook = new AddressBookPanel(6,false);
		m_adrbook.showMe();
		this.add(m_adrbook);
		
		
		Container button_panel = new JPanel(new TableLayout(1,0));
		AbstractButton button = new JButton("remove",upIcon);
		button.addActionListener(new ActionListener () {
			public void actionPerformed(ActionEvent e) {
				// getSelectedIndices returns the selected rows in increasing order.
				int[] index = m_selectedAddresses.getSelectedIndices();
				
				// An empty list returns early, so no removal is attempted on an empty vector.
				if (index==null || m_addresses.size()<=0) return;
				// Rows are removed from the highest index down, so earlier removals don't shift
				// rows still waiting. For selection {1,3}, row 3 goes first, then row 1 still
				// points at the right element.
				for (int i = index.length-1; i >=0; --i) {
					m_addresses.removeElementAt(index[i]);
					((AddressListModel)m_selectedAddresses.getModel()).fireIntervalRemoved(index[i]);
				}
			}});
		button_panel.add(button);
		
		button = new JButton("add",downIcon);
		button.addActionListener(new ActionListener () {
			public void actionPerformed(ActionEvent e) {
				// Each selected entry is appended at the end, so the index reported to the model
				// is size()-1 right after the add.
				CAddress[] selection = m_adrbook.getSelectedAddresses();
				if (selection != null && selection.length>0) {
					for (int i = 0; i < selection.length;++i) {
						m_addresses.addElement(selection[i]);
						((AddressListModel)m_selectedAddresses.getModel()).fireIntervalAdded(m_addresses.size()-1);
					}
				} else { //check if a name is entered into the search text field
						
					// With no selection, typed text becomes an ad hoc callee. The text serves both
					// as the address name and as a "mail" property, and the new address is also
					// handed back to the address book through addAddresses.
					String name = m_adrbook.getSearchText();
					if (name.length()>0) {
						CAddress adr = new CAddress();
						adr.setName(name);
						StringProperty nick = new StringProperty();
						nick.setName("mail");
						nick.setValue(name);
						adr.getProperties().addElement(nick);
						m_addresses.addElement(adr);
						((AddressListModel)m_selectedAddresses.getModel()).fireIntervalAdded(m_addresses.size()-1);
						CAddress[] addr_array = new CAddress[1];
						addr_array[0] = adr;
						m_adrbook.addAddresses(addr_array);
					}
				}
			}});
		button_panel.add(button);
		
		this.add(button_panel);
		
		m_selectedAddresses = new JList();
		
		m_selectedAddresses.setModel(new AddressListModel(this));
		m_selectedAddresses.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JComponent scrollPane = new JScrollPane(m_selectedAddresses);
		scrollPane.setBorder(new TitledBorder("Your selected callees"));
		scrollPane.setMinimumSize(new Dimension(200,100));
		scrollPane.setPreferredSize(new Dimension(200,100));
		this.add(scrollPane);
		
		layout.rowFill.Set(1, true);
		layout.columnFill.Set(0, true);

	}

	/**
	 * The selected callees.
	 */
	public Vector m_addresses = new Vector();

	/**
	 * Holds no data of its own: its size and rows come straight from the owner's m_addresses. The
	 * public single-index fire methods let the panel report one-row changes.
	 */
	static class AddressListModel extends AbstractListModel {
		private final PhoneWizard_Address owner;
		AddressListModel(PhoneWizard_Address owner) {
			this.owner = owner;
		}
		public void fireContentsChanged(int index) {
			super.fireContentsChanged(this,index,index);
		}
		public void fireIntervalAdded(int index) {
			super.fireIntervalAdded(this,index,index);
		}
		public void fireIntervalRemoved(int index) {
			super.fireIntervalRemoved(this,index,index);
		}
		/**
		 * Returns the length of the list.
		 */
		public int getSize() { 
			return owner.m_addresses.size(); 
		}
		/**
		 * Returns the value at the specified index.
		 */
		public Object getElementAt(int index) {
			// An index at or past the end of the vector yields null instead of an element.
			if (owner.m_addresses!=null && index < owner.m_addresses.size()) {
				CAddress adr = (CAddress)(owner.m_addresses.elementAt(index));
				// Picks the display text from the first non-empty of nickname, sn, mail, then the
				// address name, then "Unnamed". An address typed as "bob" has a mail property
				// "bob", so unless it also has a non-empty nickname or sn, its row shows bob.
				StringProperty nick = (StringProperty)IProperty.find(adr.getProperties(),"nickname");

				if (nick == null || nick.getValue().length()==0) {
					nick = (StringProperty)IProperty.find(adr.getProperties(),"sn");
					if (nick == null || nick.getValue().length()==0) {
						nick = (StringProperty)IProperty.find(adr.getProperties(),"mail");
						if (nick == null || nick.getValue().length()==0) {
							// A temporary property that only carries the fallback text; it is not
							// added to the address.
							nick = new StringProperty();
							nick.setValue(adr.getName());
							if (nick.getValue().length()==0) nick.setValue("Unnamed");
						}
					}
				}
				return nick.getValue();

			}
			return null;
		}
	}

	/**
	 * The callees list, whose model is an AddressListModel over m_addresses; it allows
	 * multiple-interval selection, so remove may delete several rows at once.
	 */
	JList m_selectedAddresses;
	AddressBookPanel m_adrbook;
	
	/**
	 * The icon folder is looked up once, when the class loads, through
	 * ConfmanWindow.getInstance(); both arrow icons are built from it.
	 */
	static final String m_iconpath = ConfmanWindow.getInstance().getIconPath();
	static final ImageIcon upIcon = new ImageIcon(m_iconpath + "/arrow_up.gif");
	static final ImageIcon downIcon = new ImageIcon(m_iconpath + "/arrow_down.gif");
}
