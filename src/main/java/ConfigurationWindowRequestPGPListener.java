/*
 * Disables the request key field when request key type button 1 is selected; change events in
 * other states leave it alone.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ConfigurationWindowRequestPGPListener implements ChangeListener
{
	private final ConfigurationWindow.ConfARPConfiguration configuration;

	ConfigurationWindowRequestPGPListener( final ConfigurationWindow.ConfARPConfiguration configuration )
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
