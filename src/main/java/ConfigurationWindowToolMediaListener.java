import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ConfigurationWindowToolMediaListener implements ListSelectionListener
{
	private final ConfigurationWindow.Confman1ToolConfiguration configuration;

	ConfigurationWindowToolMediaListener( final ConfigurationWindow.Confman1ToolConfiguration configuration )
	{
		this.configuration = configuration;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		if (!e.getValueIsAdjusting ())
		{
			int index1 = configuration.m_mediaListUI.getSelectedIndex ();
			int index2 = configuration.m_confman1ToolListUI.getSelectedIndex ();
			if (index1 >= 0 && index2 >= 0)
			{
				ConfigurationWindow.Confman1ToolConfiguration.Confman1Tool tool = (ConfigurationWindow.Confman1ToolConfiguration.Confman1Tool)configuration.m_confman1ToolList.elementAt (index2);
				MediaData media = (MediaData)configuration.m_mediaList.elementAt (index1);
				tool.m_media = media;
			}
		}
	}
}
