import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfigurationWindowClosure10 implements ActionListener
{
	private final ConfigurationWindow.MediaConfiguration configuration;

	ConfigurationWindowClosure10( final ConfigurationWindow.MediaConfiguration configuration )
	{
		this.configuration = configuration;
	}

	public void actionPerformed (ActionEvent e)
	{
		configuration.setConfigValues ();
	}
}
