/*
 * Reloads the media configuration by calling setConfigValues when its action fires; the event
 * itself is not used.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfigurationWindowShowAllMediasListener implements ActionListener
{
	private final ConfigurationWindow.MediaConfiguration configuration;

	ConfigurationWindowShowAllMediasListener( final ConfigurationWindow.MediaConfiguration configuration )
	{
		this.configuration = configuration;
	}

	public void actionPerformed (ActionEvent e)
	{
		configuration.setConfigValues ();
	}
}
