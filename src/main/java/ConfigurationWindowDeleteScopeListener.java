/*
 * Deletes the selected SAP scope from both m_allScopes, which holds the scopes of every region,
 * and the tab pane showing the current region.
 */
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfigurationWindowDeleteScopeListener implements ActionListener
{
	private final ConfigurationWindow.SAPScopeConfiguration configuration;

	ConfigurationWindowDeleteScopeListener( final ConfigurationWindow.SAPScopeConfiguration configuration )
	{
		this.configuration = configuration;
	}

	public void actionPerformed(ActionEvent e) {
		if(configuration.m_scopePane.getSelectedIndex() >= 0) {
			configuration.m_allScopes.removeElement(configuration.m_scopePane.getSelectedComponent());
			// Removing from m_allScopes leaves the tabs alone, so this index is still the deleted
			// scope's tab.
			configuration.m_scopePane.removeTabAt(configuration.m_scopePane.getSelectedIndex());
			configuration.updateUI();
			configuration.repaint();
			if(configuration.m_scopePane.getTabCount() == 0) {
				((Window)configuration.getTopLevelAncestor()).pack();
			}
		}
	}
}
