/*
 * Drops the selected region from the box, together with every scope of that region in m_allScopes.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfigurationWindowRemoveRegionListener implements ActionListener
{
	private final ConfigurationWindow.SAPScopeConfiguration configuration;

	ConfigurationWindowRemoveRegionListener( final ConfigurationWindow.SAPScopeConfiguration configuration )
	{
		this.configuration = configuration;
	}

	public void actionPerformed(ActionEvent e)
	{
		String region = (String)configuration.m_regionSelectionBox.getSelectedItem();
		for(int i=0;i<configuration.m_allScopes.size();i++) {
			if(((ConfigurationWindow.SAPScopeConfiguration.SAPScope)configuration.m_allScopes.elementAt(i)).getRegion().equals(region)) {
				// i-- keeps the next element from being skipped after the shift: for regions r1,
				// r1, r2 with r1 removed, both r1 scopes go and r2 stays.
				configuration.m_allScopes.removeElementAt(i--);
			}
		}
		configuration.m_regionSelectionBox.removeItem(region);
		configuration.m_regionSelectionBox.updateUI();
	}
}
