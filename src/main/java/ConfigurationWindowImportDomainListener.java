/*
 * Imports a DES domain from a file chosen in an open dialog, then refetches the domain list so the
 * new domain shows up in the box.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

final class ConfigurationWindowImportDomainListener implements ActionListener
{
	private final ConfigurationWindow.SecurityConfiguration configuration;

	ConfigurationWindowImportDomainListener( final ConfigurationWindow.SecurityConfiguration configuration )
	{
		this.configuration = configuration;
	}

	public void actionPerformed (ActionEvent e)
	{
        // Starts at m_filename, which export shares; cancelling leaves it unchanged and imports
        // nothing.
        JFileChooser fc = new JFileChooser (configuration.m_filename);
       	if (fc.showOpenDialog(configuration.m_parent) == JFileChooser.APPROVE_OPTION)
       	{
       		configuration.m_filename = fc.getSelectedFile().getPath ();
       		ServerConnection.getInstance().m_securityAPI.importDESDomain (configuration.m_filename);
      		configuration.fetchDomainList();
       	}
	}
}
