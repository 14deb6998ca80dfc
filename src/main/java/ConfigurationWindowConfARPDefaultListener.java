/*
 * Resets the ConfARP configuration fields to fixed defaults when its action fires. The address,
 * ports, TTL and padding lengths get set texts, both key type groups go back to their first
 * button, and both key fields are emptied.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfigurationWindowConfARPDefaultListener implements ActionListener
{
	private final ConfigurationWindow.ConfARPConfiguration configuration;

	ConfigurationWindowConfARPDefaultListener( final ConfigurationWindow.ConfARPConfiguration configuration )
	{
		this.configuration = configuration;
	}

	public void actionPerformed(ActionEvent e) {
		configuration.m_address.setText ("224.2.127.252");
		configuration.m_basePort.setText ("8273");
		configuration.m_portRange.setText ("10");
		configuration.m_multicastTTL.setText ("16");
		configuration.m_minPaddingLength.setText ("5");
		configuration.m_maxPaddingLength.setText ("100");
		configuration.m_requestKeyType[0].setSelected(true);
		configuration.m_replyKeyType[0].setSelected(true);
		configuration.m_requestKey.setText("");
		configuration.m_replyKey.setText("");
	}
}
