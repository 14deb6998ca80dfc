/*
 * Binds the selected Confman1 tool to the selected media. Once a selection change settles, the
 * MediaData at the media list's index is stored in the tool's m_media.
 */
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
			int mediaIndex = configuration.m_mediaListUI.getSelectedIndex ();
			int toolIndex = configuration.m_confman1ToolListUI.getSelectedIndex ();
			// Nothing happens unless both lists have a selection; the view indices are used on
			// m_mediaList and m_confman1ToolList directly.
			if (mediaIndex >= 0 && toolIndex >= 0)
			{
				ConfigurationWindow.Confman1ToolConfiguration.Confman1Tool tool = (ConfigurationWindow.Confman1ToolConfiguration.Confman1Tool)configuration.m_confman1ToolList.elementAt (toolIndex);
				MediaData media = (MediaData)configuration.m_mediaList.elementAt (mediaIndex);
				tool.m_media = media;
			}
		}
	}
}
