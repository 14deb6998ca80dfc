/*
 * Deletes the selected media. It is removed from the server's media registry by its media,
 * protocol, format and name fields, its tab is dropped, and a fresh pane is added if none remain
 * so one tab always stays.
 */
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfigurationWindowDeleteMediaListener implements ActionListener
{
	private final ConfigurationWindow.MediaConfiguration configuration;

	ConfigurationWindowDeleteMediaListener( final ConfigurationWindow.MediaConfiguration configuration )
	{
		this.configuration = configuration;
	}

	public void actionPerformed (ActionEvent e)
	{
		final int index = configuration.m_mediaPane.getSelectedIndex ();

		if (index != -1)
		{
			final ConfigurationWindow.MediaConfiguration.MediaPane pane = (ConfigurationWindow.MediaConfiguration.MediaPane)configuration.m_mediaPane.getSelectedComponent ();
			// The pane's fields are read and the registry call is made before the tab is removed,
			// so an error thrown here leaves the tab in place.
			ServerConnection.getInstance().m_mediaRegistry.delMedia(pane.m_media.getText(),pane.m_proto.getText(),pane.m_format.getText(),pane.m_name.getText());
			configuration.m_mediaPane.removeTabAt (index);
			if (configuration.m_mediaPane.getTabCount() == 0) {
				final ConfigurationWindow.MediaConfiguration.MediaPane newpane = configuration.makeNewMediaPane ();
				configuration.m_mediaPane.addTab (newpane.m_name.getText(), newpane);					
				configuration.m_mediaPane.setSelectedComponent (newpane);
			}
			configuration.updateUI ();
			configuration.repaint ();
			((Window)configuration.getTopLevelAncestor()).pack();
		}
	}
}
