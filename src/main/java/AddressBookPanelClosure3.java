import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableColumnModel;

final class AddressBookPanelClosure3 extends MouseAdapter {

	private final AddressBookPanel panel;

	AddressBookPanelClosure3(AddressBookPanel addressbookpanel) {
		this.panel = addressbookpanel;
	}

	public void mouseClicked(MouseEvent e) {
		TableColumnModel m2 = panel.m_addressTable.getTableHeader()
				.getColumnModel();
		int c = m2.getColumnIndexAtX(e.getX());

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
