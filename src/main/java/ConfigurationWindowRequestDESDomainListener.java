/*
 * Enables the request key field once request key type button 2 is selected; the listeners for
 * buttons 0 and 1 disable it again.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ConfigurationWindowRequestDESDomainListener implements ChangeListener
{
	private final ConfigurationWindow.ConfARPConfiguration configuration;

	ConfigurationWindowRequestDESDomainListener( final ConfigurationWindow.ConfARPConfiguration configuration )
	{
		this.configuration = configuration;
	}

	public void stateChanged(ChangeEvent e) {
		if (configuration.m_requestKeyType[2].isSelected()) {
			configuration.m_requestKey.setEnabled(true);
		}
	}
}
