/*
 * Shows only the scopes of the selected region. On selection each scope in m_allScopes with that
 * region becomes a tab, and on deselection all tabs are removed.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JFrame;

final class ConfigurationWindowRegionSelectionListener implements ItemListener
{
	private final ConfigurationWindow.SAPScopeConfiguration configuration;

	ConfigurationWindowRegionSelectionListener( final ConfigurationWindow.SAPScopeConfiguration configuration )
	{
		this.configuration = configuration;
	}

	public void itemStateChanged(ItemEvent e)
	{
		switch(e.getStateChange()) {
		case ItemEvent.SELECTED:
			String region = (String) e.getItem();
			// Tab order follows m_allScopes: with scopes A in r1, B in r2 and C in r1, selecting
			// r1 adds tabs A then C, each titled with its name.
			for(int i=0;i<configuration.m_allScopes.size();i++) {
				if(((ConfigurationWindow.SAPScopeConfiguration.SAPScope)configuration.m_allScopes.elementAt(i)).getRegion().equals(region)) {
					configuration.m_scopePane.addTab(((ConfigurationWindow.SAPScopeConfiguration.SAPScope)configuration.m_allScopes.elementAt(i)).getName(), null, (ConfigurationWindow.SAPScopeConfiguration.SAPScope)configuration.m_allScopes.elementAt(i));
				}
			}
			((JFrame)configuration.m_scopePane.getTopLevelAncestor()).pack();
			break;
		case ItemEvent.DESELECTED:
			configuration.m_scopePane.removeAll();
			break;
		}
	}
}
