/*
 * Creates a scope for the region selected in the box, records it in m_allScopes and shows it as a
 * tab titled "New Scope".
 */
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfigurationWindowNewScopeListener implements ActionListener
{
	private final ConfigurationWindow.SAPScopeConfiguration configuration;

	ConfigurationWindowNewScopeListener( final ConfigurationWindow.SAPScopeConfiguration configuration )
	{
		this.configuration = configuration;
	}

	public void actionPerformed(ActionEvent e) {
		ConfigurationWindow.SAPScopeConfiguration.SAPScope scope = new ConfigurationWindow.SAPScopeConfiguration.SAPScope(configuration, (String) configuration.m_regionSelectionBox.getSelectedItem());
		configuration.m_allScopes.addElement(scope);
		configuration.m_scopePane.addTab("New Scope", null, scope);
		// addTab appends, so the last index is the new tab; with 2 tabs before, index 2 becomes
		// selected.
		configuration.m_scopePane.setSelectedIndex(configuration.m_scopePane.getTabCount() - 1);
		((Window)configuration.getTopLevelAncestor()).pack();
		configuration.updateUI();
		configuration.repaint();
	}
}
