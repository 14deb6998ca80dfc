/*
 * One media tool entry of the registry, identified by media, protocol, format and id.
 */
import java.io.Serializable;

/**
 * A media tool of the media registry.
 */
public class MediaData implements Serializable {

	public String m_media;
	public String m_proto;
	public String m_format;
	public String m_id;
	public String m_tool;
	public String m_flags;
	public String m_key;
	public int m_prio;
	public boolean m_default;

	/**
	 * Sets only the string fields; m_prio stays 0 and m_default false until they are assigned
	 * directly.
	 */
	public MediaData(String media, String proto, String format, String id,
			String tool, String flags, String key) {
		m_media = media;
		m_proto = proto;
		m_format = format;
		m_id = id;
		m_tool = tool;
		m_flags = flags;
		m_key = key;
	}
}
