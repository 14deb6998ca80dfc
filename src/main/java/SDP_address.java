/**
 * An SDP connection address ("c=").
 */
public class SDP_address
	implements java.io.Serializable
{
	public String m_netType;
	public String m_addressType;
	public String m_address;
	public int m_ttl;
	public int m_addressCnt;

	/** The address as SDP writes it: address[/ttl[/count]] */
	public String toString()
	{
		String s = m_address;
		if (m_ttl > 0) {
			s += "/" + m_ttl;
			if (m_addressCnt > 1)
				s += "/" + m_addressCnt;
		}
		return s;
	}
}
