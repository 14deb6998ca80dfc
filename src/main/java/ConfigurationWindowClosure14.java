import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ConfigurationWindowClosure14 implements ChangeListener
{
	private final ConfigurationWindow.ConfARPConfiguration configuration;

	ConfigurationWindowClosure14( final ConfigurationWindow.ConfARPConfiguration configuration )
	{
		this.configuration = configuration;
	}

	public void stateChanged(ChangeEvent e)
	{
		if(configuration.m_requestKeyType[1].isSelected()) {
			configuration.m_requestKey.setEnabled(false);
		}
	}
}
