/*
 * Lets the user pick the phone book file. A save dialog opens at the path in the filename field
 * with the pane's address book filter added, and an approved choice is written back to the field.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

final class ConfigurationWindowPhoneBookFileListener implements ActionListener
{
	private final ConfigurationWindow.AddressPanel.PhonePane pane;

	ConfigurationWindowPhoneBookFileListener( final ConfigurationWindow.AddressPanel.PhonePane pane )
	{
		this.pane = pane;
	}

	public void actionPerformed (ActionEvent e)
	{
		JFileChooser fc = new JFileChooser (pane.m_filename.getText ());
		fc.addChoosableFileFilter (new ConfigurationWindow.AddressPanel.PhonePane.AddressBookFileFilter (pane));
		if (fc.showSaveDialog(pane.m_filename) == JFileChooser.APPROVE_OPTION)
		{
			pane.m_filename.setText (fc.getSelectedFile().getPath ());
		}
	}
}
