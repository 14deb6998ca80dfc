/*
 * Disables the reply key field when reply key type button 3 is selected; change events in other
 * states leave it alone.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ConfigurationWindowReplyDESListener implements ChangeListener
{
	private final ConfigurationWindow.ConfARPConfiguration configuration;

	ConfigurationWindowReplyDESListener( final ConfigurationWindow.ConfARPConfiguration configuration )
	{
		this.configuration = configuration;
	}

	public void stateChanged(ChangeEvent e)
	{
		if(configuration.m_replyKeyType[3].isSelected()) {
			configuration.m_replyKey.setEnabled(false);
		}
	}
}
