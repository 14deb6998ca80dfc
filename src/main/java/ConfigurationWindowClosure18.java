import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ConfigurationWindowClosure18 implements ChangeListener
{
	private final ConfigurationWindow.ConfARPConfiguration configuration;

	ConfigurationWindowClosure18( final ConfigurationWindow.ConfARPConfiguration configuration )
	{
		this.configuration = configuration;
	}

	public void stateChanged(ChangeEvent e)
	{
		if(configuration.m_replyKeyType[2].isSelected()) {
			configuration.m_replyKey.setEnabled(false);
		}
	}
}
