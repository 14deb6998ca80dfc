/*
 * Adds a Confman1 tool named by the user to the tool list, refreshes the list view through its
 * model and selects the new entry.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ConfigurationWindowNewToolListener implements ActionListener
{
	private final ConfigurationWindow.Confman1ToolConfiguration configuration;

	ConfigurationWindowNewToolListener( final ConfigurationWindow.Confman1ToolConfiguration configuration )
	{
		this.configuration = configuration;
	}

	public void actionPerformed (ActionEvent e)
	{
		String s = JOptionPane.showInputDialog (configuration, "Enter new Confman1 tool", "Add tool", JOptionPane.QUESTION_MESSAGE);
		// Cancel gives null; that and an empty name both add nothing.
		if (s == null || s.length() == 0) return;
		ConfigurationWindow.Confman1ToolConfiguration.Confman1Tool tool = configuration.new Confman1Tool(s, null);

		configuration.m_confman1ToolList.addElement (tool);
		((ConfigurationWindow.Confman1ToolConfiguration.Confman1ToolListModel)configuration.m_confman1ToolListUI.getModel()).invalidate();

		// The tool was appended, so size minus 1 is its index; with 3 tools now, index 2 is
		// selected.
		configuration.m_confman1ToolListUI.setSelectedIndex(configuration.m_confman1ToolList.size()-1);
	}
}
