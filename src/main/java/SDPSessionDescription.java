/**
 * An SDP session description (RFC 2327) as announced by SAP.
 */
public class SDPSessionDescription
	implements java.io.Serializable
{
	public int m_protocolVersion;

	// origin ("o=")
	public String m_owner;
	public long m_sessionNumber;
	public long m_versionNumber;
	public String m_networkType;
	public String m_addressType;
	public String m_originatorAddress;

	public String m_name;
	public String m_desc;
	public String m_uri;
	public String m_email;
	public String m_phone;
	public SDP_address m_address;
	public SDP_bw m_bandwidth[];
	public SDP_time m_times[];
	public SDP_zoneAdjustment m_zoneAdjustments[];
	public SDP_key m_key;
	public SDP_attr m_attributes[];
	public SDP_media m_media[];

	/** The session's identity: its origin without the version number */
	public String genKey()
	{
		return m_owner + " " + m_sessionNumber + " " + m_networkType + " " + m_addressType + " " + m_originatorAddress;
	}

	/** The value of the session attribute name, or null */
	public String getAttribute(String name)
	{
		for (int i = 0; m_attributes != null && i < m_attributes.length; i++) {
			if (m_attributes[i].m_name.equals(name))
				return m_attributes[i].m_value;
		}
		return null;
	}
}
