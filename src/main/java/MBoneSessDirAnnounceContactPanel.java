/*
 * Contact tab holding the announcer's e-mail and phone, filled either from registry defaults or
 * from an existing session description.
 */
import javax.swing.JTextField;

public
class MBoneSessDirAnnounceContactPanel
	extends TablePropertyPane {
	JTextField m_contactEMail = MakeEntry ("Contact EMail ");
	JTextField m_contactPhone = MakeEntry ("Phone ");

	public MBoneSessDirAnnounceContactPanel ()
	{
		RegistryEntry re[] = new RegistryEntry[2];
		re[0] = new RegistryEntry ("\\RVS\\Confman2\\User\\MailAddress", null);
		re[1] = new RegistryEntry ("\\RVS\\Confman2\\User\\Phone", null);

		// Both keys are resolved in one call; a key with no stored value leaves its m_item null
		// and its field empty.
		re = ServerConnection.getInstance().m_registryAccess.fillEntries (re);

		if (re[0].m_item != null)
			m_contactEMail.setText (re[0].m_item.getStringValue ());

		if (re[1].m_item != null)
			m_contactPhone.setText (re[1].m_item.getStringValue ());
	}

	public MBoneSessDirAnnounceContactPanel (SDPSessionDescription desc)
	{
		m_contactEMail.setText (desc.m_email);
		m_contactPhone.setText (desc.m_phone);
	}


}
