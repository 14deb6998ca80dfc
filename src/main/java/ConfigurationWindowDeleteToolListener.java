/*
 * Removes the selected Confman1 tool from the tool list and tells the list model to refresh the
 * list view.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfigurationWindowDeleteToolListener implements ActionListener
{
	private final ConfigurationWindow.Confman1ToolConfiguration configuration;

	ConfigurationWindowDeleteToolListener( final ConfigurationWindow.Confman1ToolConfiguration configuration )
	{
		this.configuration = configuration;
	}

	public void actionPerformed (ActionEvent e)
	{
		int index = configuration.m_confman1ToolListUI.getSelectedIndex ();
		if (index >= 0)
		{
			// The view's index is used on m_confman1ToolList directly, so the two must keep the
			// same order; -1, meaning no selection, is skipped.
			configuration.m_confman1ToolList.removeElementAt (index);
			((ConfigurationWindow.Confman1ToolConfiguration.Confman1ToolListModel)configuration.m_confman1ToolListUI.getModel()).invalidate();
		}
	}
}
