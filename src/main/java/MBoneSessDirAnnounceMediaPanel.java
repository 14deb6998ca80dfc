/*
 * Media tab of the session editor: a tabbed list of per-media panels plus a button row. The
 * buttons add audio, video, whiteboard or other registered tools and delete the selected one.
 * m_medias holds the IMediaPanel objects in the same order as the tabs, and getMediaDescriptions
 * turns them into the SDP media list. makeButtons must run before any use of m_otherTools, because
 * it is what builds that table.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public
class MBoneSessDirAnnounceMediaPanel
	extends JPanel {
	/**
	 * Shared with the name tab; its selected index picks the entry of m_scopes handed to newly
	 * added panels.
	 */
	JComboBox m_scope;
	SAP_Scope m_scopes [];
	JTabbedPane m_mediaTab;
	/**
	 * Parallel to m_mediaTab: element i is the panel shown in tab i.
	 */
	Vector m_medias;

	MultiHashtable m_otherTools;
	JComboBox m_otherToolsBox;

	public MBoneSessDirAnnounceMediaPanel (JComboBox scope, SAP_Scope scopes [])
	{
		super (new BorderLayout ());

		m_scope = scope;
		m_scopes = scopes;

		m_medias = new Vector ();

		// Center
		m_mediaTab = new JTabbedPane ();
		add ("Center", m_mediaTab);

		// South
		makeButtons ();
	}

	public MBoneSessDirAnnounceMediaPanel (JComboBox scope, SAP_Scope scopes [], SDPSessionDescription desc)
	{
		super (new BorderLayout ());

		m_scope = scope;
		m_scopes = scopes;

		m_medias = new Vector ();

		// Center
		m_mediaTab = new JTabbedPane ();
		add ("Center", m_mediaTab);

		// South
		makeButtons ();

		// Now fill up with media descriptions from desc
		SDP_media media [] = desc.m_media;
		// Known media types get their fixed panel. Any other is looked up in the media registry by
		// media, protocol and first format, and skipped when unregistered. Panels built here
		// receive the stored description but not a scope.
		for (int i = 0; i < media.length; i++) {
			IMediaPanel panel;

			if (media [i].m_media.equals ("audio")) {
				panel= new MediaPanel_Audio_RTP ();
				m_mediaTab.addTab("Audio", null, panel.getPanel());
			}
			else if (media [i].m_media.equals ("video")) {
				panel = new MediaPanel_Video_RTP ();
				m_mediaTab.addTab("Video", null, panel.getPanel());
			}
			else if (media [i].m_media.equals ("whiteboard")) {
				panel = new MediaPanel_Whiteboard_UDP ();
				m_mediaTab.addTab("Whiteboard", null, panel.getPanel());
			}
			else {
				MediaData mdata = ServerConnection.getInstance ().m_mediaRegistry.getMedia(media [i].m_media, media [i].m_protocol, media [i].m_formats [0]);
				if (mdata == null)
					continue;

				// Relies on m_otherTools, which makeButtons has already filled.
				Object arr [] = m_otherTools.getArray (mdata.m_id);
				MediaData md [] = new MediaData [arr.length];
				for (int j = 0; j < arr.length; j++)
					md [j] = (MediaData)arr [j];

				panel = new MediaPanel_default (md);
				m_mediaTab.addTab(mdata.m_id, null, panel.getPanel());
			}

			panel.setMediaDescription (media [i]);

			m_medias.addElement (panel);
		}
	}

	/**
	 * Collects registered media from the registry, leaving out the ids vat, vic and wb, and files
	 * each under its id; the keys become the choices of the Add: combo box.
	 */
	private
	void createOtherTools ()
	{
		m_otherTools = new MultiHashtable ();

		MediaData [] mediaData = ServerConnection.getInstance ().m_mediaRegistry.getMedias (true);
		for (int i = 0; i < mediaData.length; i++) {
			if (mediaData [i].m_id.equals ("vat") || mediaData [i].m_id.equals ("vic") || mediaData [i].m_id.equals ("wb")) {
				continue;
			}

			m_otherTools.put (mediaData [i].m_id, mediaData [i]);
		}
	}

	public
	SDP_media [] getMediaDescriptions ()
	{
		// Output order follows the tab order.
		SDP_media media [] = new SDP_media [m_medias.size ()];
		for (int i = 0; i < m_medias.size (); i++)
			media [i] = ((IMediaPanel)m_medias.elementAt (i)).getMediaDescription ();

		return media;
	}

	private
	void makeButtons ()
	{
		JPanel p = new JPanel ();
		p.setLayout (new BoxLayout (p, BoxLayout.X_AXIS));

		AbstractButton button;

		button = new JButton ("Add audio");
		p.add (Box.createGlue ());
		p.add (Box.createHorizontalStrut (20));
		button.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent evt) {
				// Each add handler creates the panel, adds its tab, and passes it the scope
				// currently picked in the shared combo box. It then records the panel in m_medias
				// and revalidates so the new tab shows.
				IMediaPanel panel = new MediaPanel_Audio_RTP ();
				m_mediaTab.addTab ("Audio", null, panel.getPanel ());

				// Notify panel about chosen scope
				panel.setSAP_scope (m_scopes [m_scope.getSelectedIndex ()]);

				m_medias.addElement (panel);

				updateUI ();
				repaint ();
			}
		});
		p.add (button);

		button = new JButton ("Add video");
		button.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent evt) {
				IMediaPanel panel = new MediaPanel_Video_RTP ();
				m_mediaTab.addTab ("Video", null, panel.getPanel ());
				panel.setSAP_scope (m_scopes [m_scope.getSelectedIndex ()]);
				m_medias.addElement (panel);

				updateUI ();
				repaint ();
			}
		});
		p.add (button);

		button = new JButton ("Add whiteboard");
		button.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent evt) {
				IMediaPanel panel = new MediaPanel_Whiteboard_UDP ();
				m_mediaTab.addTab ("Whiteboard", null, panel.getPanel ());
				panel.setSAP_scope (m_scopes [m_scope.getSelectedIndex ()]);
				m_medias.addElement (panel);

				updateUI ();
				repaint ();
			}
		});
		p.add (button);

		// Must precede the key listing below, which reads m_otherTools.
		createOtherTools ();

		Vector l = new Vector ();
		Enumeration e = m_otherTools.keys ();
		while (e.hasMoreElements ())
			l.addElement (e.nextElement ());

		// The Add: button and tool selector appear only when at least one other tool is
		// registered.
		if (l.size() > 0) {
			m_otherToolsBox = new JComboBox (l);
			m_otherToolsBox.setAlignmentY (Component.TOP_ALIGNMENT);

			button = new JButton ("Add:");
			button.addActionListener (new ActionListener () {
				public void actionPerformed (ActionEvent evt) {
					String toolId = (String)m_otherToolsBox.getSelectedItem ();
					System.out.println ("MBoneSessDirAnnounceMediaPanel media \"" + toolId + "\"");

					// Every media entry filed under the chosen id goes to the default panel.
					Object arr [] = m_otherTools.getArray (toolId);
					MediaData md [] = new MediaData [arr.length];
					for (int i = 0; i < arr.length; i++)
						md [i] = (MediaData)arr [i];

					IMediaPanel panel = new MediaPanel_default (md);
					m_mediaTab.addTab (toolId, null, panel.getPanel ());
					panel.setSAP_scope (m_scopes [m_scope.getSelectedIndex ()]);
					m_medias.addElement (panel);

					updateUI ();
					repaint ();
				}
			});
			p.add (button);
			p.add (m_otherToolsBox);
		}

		button = new JButton ("Del tool");
		button.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent evt) {
				int cur = m_mediaTab.getSelectedIndex ();
				// Removing the same index from m_medias and the tabs keeps the two in step; with
				// no tab selected nothing is removed.
				if (cur != -1) {
					m_medias.removeElementAt (cur);
					m_mediaTab.removeTabAt (cur);
				}

				updateUI ();
				repaint ();
			}
		});
		p.add (button);

		add ("South", p);
	}

	/**
	 * Nested pane laying out six labelled entries; the fields MakeEntry returns are not kept.
	 */
	static
	class MediaTab
		extends TablePropertyPane {
		private final MBoneSessDirAnnounceMediaPanel owner;

		MediaTab (MBoneSessDirAnnounceMediaPanel owner) {
			this.owner = owner;

			MakeEntry ("Type");
			MakeEntry ("Address");
			MakeEntry ("Description");
			MakeEntry ("Protocol");
			MakeEntry ("Format");
			MakeEntry ("Attributes");
		}
	}
}
