import java.io.Serializable;
import java.util.Vector;

/**
 * The medias (CMedia) of a conference.
 */
public class CMediaList implements Serializable {

	public Vector m_mediaList = new Vector();
}
