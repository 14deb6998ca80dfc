/**
 * An SDP media description ("m=" and the lines that belong to it).
 */
public class SDP_media
	implements java.io.Serializable
{
	/** RTP payload type names, indexed by payload type (RFC 1890); "" where unassigned */
	public static final String rtpFormatNames[] = {
		"PCMU", "1016", "G721", "GSM", "", "DVI4", "DVI4", "LPC",	// 0-7
		"PCMA", "G722", "L16", "L16", "", "", "MPA", "G728",		// 8-15
		"", "", "", "", "", "", "", "",					// 16-23
		"", "CelB", "JPEG", "", "nv", "", "", "H261",			// 24-31
		"MPV", "MP2T"							// 32-33
	};

	public String m_media;
	public int m_port;
	public int m_portCount;
	public String m_protocol;
	public String m_formats[];
	public String m_desc;
	public SDP_address m_address;
	public SDP_bw m_bandwidth[];
	public SDP_key m_key;
	public SDP_attr m_attributes[];

	public SDP_media()
	{
	}

	public SDP_media(String media, int port, int portCount, String protocol)
	{
		m_media = media;
		m_port = port;
		m_portCount = portCount;
		m_protocol = protocol;
		m_formats = new String[0];
		m_desc = "";
		m_address = new SDP_address();
		m_address.m_netType = "IN";
		m_address.m_addressType = "IP4";
		m_address.m_addressCnt = 1;
		m_bandwidth = new SDP_bw[0];
		m_attributes = new SDP_attr[0];
	}

	/** The name of format i: an RTP payload type as its name, else the format itself */
	public String getFormatString(int i)
	{
		String f = m_formats[i];
		try {
			int pt = Integer.parseInt(f);
			if (pt >= 0 && pt < rtpFormatNames.length && rtpFormatNames[pt].length() > 0)
				return rtpFormatNames[pt];
		} catch (NumberFormatException ex) {
		}
		return f;
	}
}
