import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddressBookPanelClosure9 implements ActionListener {

	private final AddressBookPanel panel;

	private final int sortType;

	AddressBookPanelClosure9(int i, AddressBookPanel addressbookpanel) {
		this.sortType = i;
		this.panel = addressbookpanel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.m_sortType = sortType;
		if (panel.m_addressList != null)
			panel.m_addressList.sort(panel.m_sortType, panel.m_sortOrderUp);
		panel.m_addressTable.updateUI();
	}
}
