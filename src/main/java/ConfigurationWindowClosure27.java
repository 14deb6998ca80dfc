import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfigurationWindowClosure27 implements ActionListener
{
	private final ConfigurationWindow.SecurityConfiguration configuration;

	ConfigurationWindowClosure27( final ConfigurationWindow.SecurityConfiguration configuration )
	{
		this.configuration = configuration;
	}

	public void actionPerformed (ActionEvent e)
	{
		ServerConnection.getInstance().m_securityAPI.removeDESDomain ((String)configuration.m_domainSelectionBox.getSelectedItem());
		configuration.fetchDomainList();
	}
}
