/*
 * Manages a session's media tools as tabs, each backed by an IMediaPanel that is kept in m_medias
 * at the same index as its tab. Buttons add audio, video and whiteboard panels, plus panels for
 * "other" tools grouped by id from the MediaData array. The delete button and getMediaDescriptions
 * rely on the shared index. As a ScopeListener it records the latest SAP scope, pushes it to every
 * existing panel and hands it to panels created later. The constructor also opens a tab for each
 * MediaData marked default, seeding it with an SDP media description.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class PhoneWizard_Media extends JPanel implements ScopeListener{
	/**
	 * Parallel to the tabs of m_mediaTab: element i is the panel of tab i, since both are always
	 * added and removed together.
	 */
	public Vector m_medias = new Vector();
	JTabbedPane m_mediaTab = new JTabbedPane();
	/**
	 * Maps each tool id to all MediaData entries with that id; createOtherTools fills it.
	 */
	MultiHashtable m_otherTools;
	JComboBox m_otherToolsBox;
	/**
	 * Construct a PhoneWizard_Media.
	 */
	public PhoneWizard_Media(MediaData[] media)
	{
		super (new BorderLayout());
		this.add("Center",m_mediaTab);

		Container buttons = new JPanel();
		buttons.setLayout(new BoxLayout(buttons,BoxLayout.X_AXIS));
		JButton audio = new JButton("Add audio");
		buttons.add(Box.createGlue());
		buttons.add(Box.createHorizontalStrut(20));
		audio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IMediaPanel mp = new MediaPanel_Audio_RTP();
				m_mediaTab.addTab("Audio",null,mp.getPanel());
				mp.setSAP_scope(m_currentScope);
				m_medias.addElement(mp);
				// pack resizes the window to fit the new tab; the cast assumes the top-level
				// ancestor is a JFrame.
				updateUI(); repaint();
				((JFrame)getTopLevelAncestor()).pack();
			}
		});
		buttons.add(audio);
		JButton video = new JButton("Add video");
		video.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IMediaPanel mp = new MediaPanel_Video_RTP();
				m_mediaTab.addTab("Video",null,mp.getPanel());
				mp.setSAP_scope(m_currentScope);
				m_medias.addElement(mp);
				updateUI(); repaint();
				((JFrame)getTopLevelAncestor()).pack();
			}
		});
		buttons.add(video);

		JButton whiteboard = new JButton("Add whiteboard");
		whiteboard.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IMediaPanel mp = new MediaPanel_Whiteboard_UDP();
				m_mediaTab.addTab("Whiteboard",null,mp.getPanel());
				mp.setSAP_scope(m_currentScope);
				m_medias.addElement(mp);
				updateUI(); repaint();
				((JFrame)getTopLevelAncestor()).pack();
			}
		});
		
		buttons.add(whiteboard);
		
		createOtherTools(media);
		// The combo lists each distinct tool id once, taken from the table's keys. The combo and
		// its Add button are created only when at least one other tool exists.
		Vector v = new Vector();
		Enumeration enumOTKeys = m_otherTools.keys();
		while(enumOTKeys.hasMoreElements()) {
			v.addElement(enumOTKeys.nextElement());
		}

		if (v.size()>0) {
			m_otherToolsBox = new JComboBox(v);
			m_otherToolsBox.setAlignmentY(JComboBox.TOP_ALIGNMENT);
			JButton add = new JButton("Add:");
			add.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String toolname = (String)m_otherToolsBox.getSelectedItem();
					// All MediaData entries sharing the chosen id are copied into one array for a
					// single MediaPanel_default.
					Object[] mediaArray = m_otherTools.getArray(toolname);
					MediaData[] media = new MediaData[mediaArray.length];

					for (int i = 0; i < mediaArray.length; ++i)
						media[i] = (MediaData)mediaArray[i];

					IMediaPanel mp = new MediaPanel_default(media);
					m_mediaTab.addTab(toolname,null,mp.getPanel());
					mp.setSAP_scope(m_currentScope);
					m_medias.addElement(mp);
					updateUI(); repaint();
				}
			});
			buttons.add(add);
			buttons.add(m_otherToolsBox);
		}
		
		AbstractButton delete = new JButton("Del tool");
		delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The selected tab index is also the panel's index in m_medias, so removing at sel
				// from both keeps them aligned.
				int sel = m_mediaTab.getSelectedIndex();
				if (sel != -1) {
					m_medias.removeElementAt(sel);
					m_mediaTab.removeTabAt(sel);
				}
			  	updateUI(); repaint();
				((JFrame)getTopLevelAncestor()).pack();
			}
		});

		buttons.add(delete);
		this.add("South",buttons);
		// With a null media array no default tabs are opened; createOtherTools has already left
		// m_otherTools empty.
		if (media == null) return;
		for (int i = 0; i < media.length; ++i) {
			if (media[i].m_default) {
				IMediaPanel mp = null;
				String title = null;
				if (media[i].m_media.equals("video")) {
					mp = new MediaPanel_Video_RTP();
					title = "Video";
				} else if (media[i].m_media.equals("audio")) {
					mp = new MediaPanel_Audio_RTP();
					title = "Audio";
				} else if (media[i].m_media.equals("whiteboard")) { 
					mp = new MediaPanel_Whiteboard_UDP();
					title = "Whiteboard";
				} else { //Other media
						// Any other media type takes the whole group stored under this entry's id
						// by createOtherTools.
						Vector v1 = (Vector)m_otherTools.get(media[i].m_id);
						MediaData[] md = new MediaData[v1.size()];
						v1.copyInto(md);
						mp = new MediaPanel_default(md);
						title = media[i].m_id;
				}
				if (mp != null) {
					SDP_media md = new SDP_media(media[i].m_media,0,0,media[i].m_proto);
					int k;
					// Looks up the format name's position in rtpFormatNames. If found at position
					// k, the format becomes the string of k, so position 0 gives "0". If not
					// found, k equals the array length and the raw format text is kept.
					for (k = 0; k < SDP_media.rtpFormatNames.length; ++k) {
						if (SDP_media.rtpFormatNames[k].equals(media[i].m_format)) {
							break;
						}
					}
					md.m_formats = new String[1];
					if (k == SDP_media.rtpFormatNames.length)
						md.m_formats[0] = media[i].m_format;
					else
						md.m_formats[0] = (new Integer(k)).toString();
					// A key is attached only when the entry has a non-empty one; otherwise
					// md.m_key is left as SDP_media set it.
					if (media[i].m_key != null && media[i].m_key.length() > 0) {
						md.m_key = new SDP_key();
						md.m_key.m_key = media[i].m_key;
					}
					mp.setMediaDescription(md);
					m_mediaTab.addTab(title,null,mp.getPanel());
					if (m_currentScope != null)
						mp.setSAP_scope(m_currentScope);
					m_medias.addElement(mp);
				}
			}
		}
	}

	
	/**
	 * Groups every entry whose id is not vat, vic or wb under its id, so entries with the same id
	 * gather in one group. It runs before the combo is built and before default tabs need the
	 * groups.
	 */
	private void createOtherTools(MediaData[] media) {
		m_otherTools = new MultiHashtable();
		if (media == null) return;
		for (int i = 0; i < media.length; ++i) {
			if (!media[i].m_id.equals("vat") && !media[i].m_id.equals("vic") && !media[i].m_id.equals("wb")) { 
				m_otherTools.put(media[i].m_id,media[i]);
			}
		}

	}
	/**
	 * One description per panel, in tab order, read fresh from each panel at call time.
	 */
	public SDP_media[] getMediaDescriptions()
	{
		SDP_media[] media = new SDP_media[m_medias.size()];
		for (int i = 0; i < m_medias.size(); ++i)
			media[i] = ((IMediaPanel)m_medias.elementAt(i)).getMediaDescription();
		return media;
	}

	SAP_Scope m_currentScope;
	/**
	 * Stores the scope for panels added later and applies it to every existing one.
	 */
	public void scopeChanged(SAP_Scope scope) {
		m_currentScope = scope;
		for (int i = 0; i < m_medias.size();++i)
			((IMediaPanel)m_medias.elementAt(i)).setSAP_scope(scope);

	}

	/**
	 * A form of six text entries, Type, Address, Description, Protocol, Format and Attributes,
	 * that keeps a reference to its owning PhoneWizard_Media.
	 */
	static class MediaTab extends TablePropertyPane {
		private final PhoneWizard_Media owner;
		MediaTab(PhoneWizard_Media owner) {
			this.owner = owner;
			this.MakeEntry("Type");
			this.MakeEntry("Address");
			this.MakeEntry("Description");
			this.MakeEntry("Protocol");
			this.MakeEntry("Format");
			this.MakeEntry("Attributes");

		}
	}
}
