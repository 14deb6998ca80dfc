/*
 * Disables the request key field when request key type button 0 is selected; change events in
 * other states leave it alone.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ConfigurationWindowRequestNoneListener implements ChangeListener
{
	private final ConfigurationWindow.ConfARPConfiguration configuration;

	ConfigurationWindowRequestNoneListener( final ConfigurationWindow.ConfARPConfiguration configuration )
	{
		this.configuration = configuration;
	}

	public void stateChanged(ChangeEvent e)
	{
		if (configuration.m_requestKeyType[0].isSelected()) {
			configuration.m_requestKey.setEnabled(false);
		}
	}
}
