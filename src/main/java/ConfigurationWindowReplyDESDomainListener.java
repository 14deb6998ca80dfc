/*
 * Enables the reply key field when reply key type button 4 is selected; the listeners for buttons
 * 0 to 3 disable it.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ConfigurationWindowReplyDESDomainListener implements ChangeListener
{
	private final ConfigurationWindow.ConfARPConfiguration configuration;

	ConfigurationWindowReplyDESDomainListener( final ConfigurationWindow.ConfARPConfiguration configuration )
	{
		this.configuration = configuration;
	}

	public void stateChanged(ChangeEvent e)
	{
		if(configuration.m_replyKeyType[4].isSelected()) {
			configuration.m_replyKey.setEnabled(true);
		}
	}
}
