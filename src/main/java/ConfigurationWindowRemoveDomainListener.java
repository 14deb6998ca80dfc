/*
 * Removes the DES domain selected in the box through the security API, then refetches the domain
 * list so the box no longer offers it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfigurationWindowRemoveDomainListener implements ActionListener
{
	private final ConfigurationWindow.SecurityConfiguration configuration;

	ConfigurationWindowRemoveDomainListener( final ConfigurationWindow.SecurityConfiguration configuration )
	{
		this.configuration = configuration;
	}

	public void actionPerformed (ActionEvent e)
	{
		ServerConnection.getInstance().m_securityAPI.removeDESDomain ((String)configuration.m_domainSelectionBox.getSelectedItem());
		configuration.fetchDomainList();
	}
}
