/*
 * Wraps a JDialog holding a message and an OK button, plus Cancel when asked, and reports the
 * choice to a DialogListener. Pressing a button records the result, calls dialogOk or
 * dialogCancel, then hides and disposes the dialog; show returns that result, which reflects the
 * user's choice only when the dialog is modal.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DialogWindow implements ActionListener {
	
	JDialog m_dialog;
	JButton m_okButton;
	JButton m_cancelButton;
	boolean m_return;

	DialogListener m_dialogListener;

	public DialogWindow (Frame parent, DialogListener dl, String title, String message, boolean askOkCancel, boolean modal) {
		m_dialog = new JDialog (parent, title);
		m_dialogListener = dl;
		
		// Build the dialogs side panel layout
		JComponent content = new JPanel (new BorderLayout (4, 4));
		
		// Build the dialogs message panel
		JLabel messageLabel = new JLabel (message);
		
		// Build the dialogs button panel
		JComponent buttonsPanel = new JPanel (new GridLayout (1, 0));
		m_okButton = new JButton ("OK");
		m_okButton.addActionListener (this);
		buttonsPanel.add (m_okButton);
		
		// Ask for Cancel button too ?
		m_cancelButton = new JButton ("Cancel");
		m_cancelButton.addActionListener (this);
		if (askOkCancel)
		{
			buttonsPanel.add (m_cancelButton);
		}			

		content.add ("Center", messageLabel);
		content.add ("South", buttonsPanel);
		
		m_dialog.setModal (modal);
		m_dialog.getContentPane().add (content);
		m_dialog.pack();
	}

	public void actionPerformed (ActionEvent ae) {
		// Only the "OK" command counts as OK; any other button leads to dialogCancel.
		if (ae.getActionCommand().equals("OK"))
		{
			m_return = true;
			m_dialogListener.dialogOk();
		}
		else
		{
			m_return = false;
			m_dialogListener.dialogCancel();
		}
		m_dialog.setModal(false);
		m_dialog.setVisible(false);
		m_dialog.dispose();
	}
	
	public boolean show()
	{
		// For a modal dialog this blocks until a button is pressed; otherwise it returns at once,
		// with m_return still false unless a button was pressed earlier.
		m_dialog.show();
		return m_return;
	}
}
