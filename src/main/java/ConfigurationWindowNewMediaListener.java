/*
 * Adds a pane from makeNewMediaPane as a new tab titled with its name field and selects it. It
 * then re-lays out the configuration panel and packs its window to fit the new tab.
 */
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfigurationWindowNewMediaListener implements ActionListener
{
	private final ConfigurationWindow.MediaConfiguration configuration;

	ConfigurationWindowNewMediaListener( final ConfigurationWindow.MediaConfiguration configuration )
	{
		this.configuration = configuration;
	}

	public void actionPerformed (ActionEvent e)
	{
		final ConfigurationWindow.MediaConfiguration.MediaPane pane = configuration.makeNewMediaPane ();

		configuration.m_mediaPane.addTab (pane.m_name.getText (), pane);
		configuration.m_mediaPane.setSelectedComponent (pane);

		configuration.updateUI ();
		configuration.repaint ();
		((Window)configuration.getTopLevelAncestor()).pack();
	}
}
