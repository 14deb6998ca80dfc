/*
 * One conference media: type, protocol, format, address, port, TTL and extra arguments, which
 * start empty.
 */
import java.io.Serializable;

/**
 * A media of a conference.
 */
public class CMedia implements Serializable {

	public String m_media;
	public String m_protocol;
	public String m_format;
	public String m_confAddress;
	public int m_confPort;
	public int m_confTTL;
	public String m_arguments = "";
}
