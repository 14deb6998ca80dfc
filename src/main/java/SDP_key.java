/**
 * An SDP encryption key ("k=").
 */
public class SDP_key
	implements java.io.Serializable
{
	/**
	 * Null until assigned; no constructor sets it.
	 */
	public String m_key;
}
