/*
 * Asks for a region name and adds it to the region box as the selected item.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ConfigurationWindowNewRegionListener implements ActionListener
{
	private final ConfigurationWindow.SAPScopeConfiguration configuration;

	ConfigurationWindowNewRegionListener( final ConfigurationWindow.SAPScopeConfiguration configuration )
	{
		this.configuration = configuration;
	}

	public void actionPerformed(ActionEvent e) {
		String region = JOptionPane.showInputDialog(configuration, "Enter new region", "Add region", JOptionPane.QUESTION_MESSAGE);
		// Cancel returns null, and an empty answer adds nothing. Otherwise the scope tabs of the
		// old region are cleared first, because the new region is selected next.
		if(region != null && region.length() > 0) {
			configuration.m_scopePane.removeAll();
			configuration.m_regionSelectionBox.addItem(region);
			configuration.m_regionSelectionBox.setSelectedItem(region);
			configuration.m_regionSelectionBox.updateUI();
		}
	}
}
