/*
 * Mirrors the selected tool's media in the media list. Once the selection settles, the media bound
 * to the tool is selected and scrolled into view, or the media selection is cleared when the tool
 * has none.
 */
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ConfigurationWindowToolSelectionListener implements ListSelectionListener
{
	private final ConfigurationWindow.Confman1ToolConfiguration configuration;

	ConfigurationWindowToolSelectionListener( final ConfigurationWindow.Confman1ToolConfiguration configuration )
	{
		this.configuration = configuration;
	}

	public void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting ())
		{
			int index = configuration.m_confman1ToolListUI.getSelectedIndex ();
			if (index >= 0)
			{
				ConfigurationWindow.Confman1ToolConfiguration.Confman1Tool tool = (ConfigurationWindow.Confman1ToolConfiguration.Confman1Tool)configuration.m_confman1ToolList.elementAt (index);
				if (tool.m_media != null)
				{
					// The media is found by indexOf, so it must be an element of m_mediaList to be
					// shown.
					int mediaIndex = configuration.m_mediaList.indexOf (tool.m_media);
					configuration.m_mediaListUI.setSelectedIndex (mediaIndex);
					configuration.m_mediaListUI.ensureIndexIsVisible (mediaIndex);
				}
				else configuration.m_mediaListUI.clearSelection ();
			}
		}
	}
}
