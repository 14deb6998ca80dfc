import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ConfigurationWindowClosure15 implements ChangeListener
{
	private final ConfigurationWindow.ConfARPConfiguration configuration;

	ConfigurationWindowClosure15( final ConfigurationWindow.ConfARPConfiguration configuration )
	{
		this.configuration = configuration;
	}

	public void stateChanged(ChangeEvent e) {
		if (configuration.m_requestKeyType[2].isSelected()) {
			configuration.m_requestKey.setEnabled(true);
		}
	}
}
