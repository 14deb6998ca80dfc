/*
 * Window for editing an existing MBone session announcement across four tabs: name, media, contact
 * and time. On Ok it assembles a new SDP description from the tabs and removes the old
 * announcement under the edited description's key. It then announces the new one in the chosen
 * scope, refreshes the session list and closes. The media tab shares the name tab's scope
 * selector, so a scope picked there reaches newly added media panels.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public
class MBoneSessDirAnnounceEditor
	extends DeiconifyFrame {
	SDPSessionDescription m_desc;

	public MBoneSessDirAnnounceEditor (SDPSessionDescription desc)
	{
		super ("Edit MBone Session Properties for " + desc.m_name);
		m_desc = desc;

		// East
		JPanel eastPanel = new JPanel (new BorderLayout ());
			JPanel okCancel = new JPanel (new GridLayout (0, 1));
				JButton ok = new JButton ("Ok");
				ok.addActionListener (new ActionListener () {
					public void actionPerformed (ActionEvent ev)
					{
						SDPSessionDescription desc = buildSDP_SDes ();

						// No selection yields -1; fall back to the first scope instead of indexing
						// out of range.
						int scope_index = m_namePanel.m_scope.getSelectedIndex ();
						if (scope_index == -1)
							scope_index = 0;

						SAP_Scope scope = ServerConnection.getInstance().m_sessDirServer.getScope (m_namePanel.m_scopes [scope_index].m_name);
						// A missing scope is only logged; deletion and announcement still go
						// ahead.
						if (scope == null)
							ConfmanWindow.getInstance ().log (99, "Scope is null, name='" + m_namePanel.m_scope.getSelectedItem () + "'");

						// Remove the old announcement, keyed by the description being edited,
						// before announcing the replacement.
						ServerConnection.getInstance().m_sessDirServer.deleteEntry (m_desc.genKey ());
						ServerConnection.getInstance().m_sessDirServer.announce (desc, scope);

						ConfmanWindow.getInstance().m_mboneWindow.requestSessions ();

						dispose ();
					}
				});
				okCancel.add (ok);

				JButton cancel = new JButton ("Cancel");
				cancel.addActionListener (new ActionListener () {
					public void actionPerformed (ActionEvent ev)
					{
						dispose ();
					}
				});
				okCancel.add (cancel);
		 	eastPanel.add ("North", okCancel);
		getContentPane ().add ("East", eastPanel);


		// Center
		m_tabbedPane = new JTabbedPane ();
			m_namePanel = new MBoneSessDirAnnounceNamePanel (desc);
			m_tabbedPane.addTab ("Name and description", null, m_namePanel);

			// Built after the name panel because it takes that panel's scope combo box and scope
			// array.
			m_mediaPanel = new MBoneSessDirAnnounceMediaPanel (m_namePanel.m_scope, m_namePanel.m_scopes, desc);
			m_tabbedPane.addTab ("Media", null, m_mediaPanel);

			m_contactPanel = new MBoneSessDirAnnounceContactPanel (desc);
			m_tabbedPane.addTab ("Contact", null, m_contactPanel);

			m_timePanel = new MBoneSessDirAnnounceTimePanel (desc);
			m_tabbedPane.addTab ("Time", null, m_timePanel);
		getContentPane ().add ("Center", m_tabbedPane);
		pack ();
		setVisible (true);
	}

	/**
	 * Keeps the edited session's number but stamps the current NTP time as the version, so the
	 * result is a newer revision of the same session. The owner falls back to "user" when the
	 * login name is empty, and the originator falls back to loopback when the local host cannot be
	 * resolved. Bandwidth and zone lists are empty arrays and no key is set.
	 */
	SDPSessionDescription buildSDP_SDes ()
	{
		SDPSessionDescription desc = new SDPSessionDescription ();

		desc.m_protocolVersion = 0;
		desc.m_sessionNumber = m_desc.m_sessionNumber;
		desc.m_versionNumber = SdpTimeDescription .getCurrentNtpTime ();
		desc.m_owner = ServerConnection.getInstance().m_coreAPI.getLoginName ();
		if (desc.m_owner.length () == 0)
			desc.m_owner = "user";
		desc.m_networkType = "IN";
		desc.m_addressType = "IP4";

		try {
			desc.m_originatorAddress = InetAddress.getLocalHost ().getHostAddress ();
		} catch (UnknownHostException ex) {
			desc.m_originatorAddress = "127.0.0.1";
		}

		desc.m_name = m_namePanel.m_name.getText ();
		desc.m_desc = m_namePanel.m_desc.getText ();
		desc.m_uri = m_namePanel.m_URL.getText ();

		desc.m_email = m_contactPanel.m_contactEMail.getText ();
		desc.m_phone = m_contactPanel.m_contactPhone.getText ();

		desc.m_times = m_timePanel.getTimes ();

		desc.m_attributes = getAttributes ();
		desc.m_bandwidth = new SDP_bw [0];
		desc.m_zoneAdjustments = new SDP_zoneAdjustment [0];
		desc.m_key = null;

		desc.m_media = m_mediaPanel.getMediaDescriptions ();

		return desc;
	}

	/**
	 * Always returns two attributes: a fixed tool tag and the session type chosen on the name tab.
	 */
	public
	SDP_attr [] getAttributes ()
	{
		SDP_attr tool = new SDP_attr ("tool", "Confman 2.0");
		SDP_attr type = new SDP_attr ("type", m_namePanel.getType ());

		SDP_attr attributes [] = new SDP_attr [2];
		attributes [0] = tool;
		attributes [1] = type;

		return attributes;
	}


	JTabbedPane m_tabbedPane;

	// Name tab
	MBoneSessDirAnnounceNamePanel m_namePanel;

	// Media tab
	MBoneSessDirAnnounceMediaPanel m_mediaPanel;

	// Time tab
	MBoneSessDirAnnounceTimePanel m_timePanel;

	// Contact tab
	MBoneSessDirAnnounceContactPanel m_contactPanel;
}
