/*
 * Validates the new-domain form and has the security API create a DES domain from it. A name is
 * required, begin must not be after end, and the overlap must not exceed the validity length; each
 * failure shows an error dialog instead. On success the name field is cleared and the domain list
 * refetched.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ConfigurationWindowCreateDomainListener implements ActionListener
{
	private final ConfigurationWindow.SecurityConfiguration configuration;

	ConfigurationWindowCreateDomainListener( final ConfigurationWindow.SecurityConfiguration configuration )
	{
		this.configuration = configuration;
	}

	public void actionPerformed (ActionEvent e)
	{
		final int[] validlen_array = new int[] {30,60,120,360,720,1440,2880,10080,20160,40320};
		final int[] overlap_array = new int[] {5,10,15,30,60,120};
		// Box indices pick entries from these arrays, so the boxes need at most 10 and 6 items.
		// Index 2 and index 5 both give 120, which passes the overlap check below because equal
		// values are allowed.
		final int validlen_length = validlen_array[configuration.m_domainKeyValidLength.getSelectedIndex()];
		final int validlen_overlap = overlap_array[configuration.m_domainKeyOverlap.getSelectedIndex()];
		if(!configuration.m_newDESDomain.getText().equals(""))
		{
			if (configuration.m_beginDate.getDate().after(configuration.m_endDate.getDate()))
			{
				JOptionPane.showMessageDialog(configuration.m_parent,"Begin date is after end date !","Error",JOptionPane.ERROR_MESSAGE);

			}
			else {
				if (validlen_overlap > validlen_length)
				{
					JOptionPane.showMessageDialog(configuration.m_parent,"Validity overlap to large!\nMust be equal or less than validity period.","Error",JOptionPane.ERROR_MESSAGE);
				}
				else {
					// getTime() divided by 1000 truncates to whole units, so 1500 becomes 1.
					ServerConnection.getInstance().m_securityAPI.createDESDomain(configuration.m_newDESDomain.getText(),
							   configuration.m_beginDate.getDate().getTime()/1000,
							   configuration.m_endDate.getDate().getTime()/1000,
							   validlen_length,validlen_overlap);
					configuration.m_newDESDomain.setText("");
					configuration.fetchDomainList();
				}
			}
		}
		else
		{
			JOptionPane.showMessageDialog(configuration.m_parent,"No Domain name specified !","Error",JOptionPane.ERROR_MESSAGE);
		}
	}
}
