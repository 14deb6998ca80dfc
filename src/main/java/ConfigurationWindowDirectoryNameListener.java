/*
 * Keeps a directory tab's title in step with its name field. Every insert, removal or attribute
 * change in the field's document retitles the tab and repacks the window.
 */
import java.awt.Window;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ConfigurationWindowDirectoryNameListener implements DocumentListener
{
	private final ConfigurationWindow.AddressPanel.DirPane pane;

	ConfigurationWindowDirectoryNameListener( final ConfigurationWindow.AddressPanel.DirPane pane )
	{
		this.pane = pane;
	}

	public void changedUpdate (DocumentEvent e)
	{
		updateTab ();
	}

	public void insertUpdate (DocumentEvent e)
	{
		updateTab ();
	}

	public void removeUpdate (DocumentEvent e)
	{
		updateTab ();
	}

	/**
	 * indexOfComponent gives -1 while the pane is not a tab of m_parentPane, and then nothing
	 * changes.
	 */
	void updateTab ()
	{
		// Find tab
		final int index = pane.m_parentPane.indexOfComponent (pane);

		// Update tab with new title
		if (index != -1)
		{
			pane.m_parentPane.setTitleAt (index, pane.m_name.getText ());

			// Pack the main window
			pane.m_parentPane.updateUI ();
			pane.m_parentPane.repaint ();
			((Window)pane.m_parentPane.getTopLevelAncestor()).pack();
		}
	}
}
