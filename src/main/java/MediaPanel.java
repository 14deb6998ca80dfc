import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Component to display the Media Types for user selection and
 * retrieval.
 * It reads the Media List from the media registry.
 */
public class MediaPanel extends JPanel {
	
	/**
	 * Box i belongs to m_medias[i]; getselectedMedias depends on that parallel order.
	 */
	Vector m_checkboxes;
	
	MediaData [] m_medias;
	public MediaPanel() {
		super();
		m_checkboxes = new Vector ();
		this.m_medias = getMediasFromRegistry ();
		setLayout (new TableLayout (0,3));	
		ConfmanWindow.getInstance().log (1, "Found "+ m_medias.length+" Conference Medias in registry."); 
		for (int i = 0; i < m_medias.length; i++) {
			JCheckBox cb = new JCheckBox (m_medias [i].m_media);
			add (cb);
			m_checkboxes.addElement (cb);
		}
	}

	MediaData [] getMediasFromRegistry() {
		return ServerConnection.getInstance().m_mediaRegistry.getMedias (false);
	}

	/**
	 * The result keeps registry order and has exactly the selected length. It is an empty array,
	 * not null, when nothing is checked.
	 */
	public MediaData [] getselectedMedias() {
		// count the selected boxes first to size the result
		int nbSelected = 0;
		for (int i = 0; i < m_checkboxes.size(); i++) {
			if (((JCheckBox)m_checkboxes.elementAt(i)).isSelected()) {
				nbSelected++;
			}
		}
		MediaData [] medias = new MediaData [nbSelected];
		int nextNbSelected = 0;
		for (int i = 0; i < m_checkboxes.size(); i++) {
			if (((JCheckBox)m_checkboxes.elementAt(i)).isSelected()) {
				medias[nextNbSelected++] = m_medias[i];
			}
		}
		return medias;
	}



}
