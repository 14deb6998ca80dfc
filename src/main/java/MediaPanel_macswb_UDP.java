/*
 * A Swing property panel that edits one UDP "macswb" media stream as an address and a port, and
 * converts it to and from an SDP media description. The SAP scope supplies the TTL, and a random
 * address and port when it is set.
 */
import java.util.Random;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class MediaPanel_macswb_UDP
	extends TablePropertyPane
	implements IMediaPanel
{
	SDP_media	m_media;
	SAP_Scope	m_scope;
	JTextField	m_address = MakeEntry("Address");
	JTextField	m_port = MakeEntry("Port");


	SDP_attr[] getAttributes() {
		return new SDP_attr[0];
	}

	public String getDefaultProtocol() {
		return "udp";
	}

	String[] getFormat() {
		String[] formats = new String[1];
		formats[0] = "macswb";
		return formats;
	}

	public SDP_media getMediaDescription() {
		SDP_media media = new SDP_media();
		
		media.m_media = "macswb";
		// Throws NumberFormatException if the port field holds non-numeric text.
		media.m_port = Integer.parseInt(m_port.getText());
		media.m_portCount = 0;
		media.m_protocol = "udp";
		media.m_formats = getFormat();
		media.m_address = new SDP_address();
		media.m_address.m_netType = "IN";
		media.m_address.m_addressType = "IP4";
		media.m_address.m_address = m_address.getText();
		// m_scope must already be set by setSAP_scope, or by setMediaDescription with an address
		// present; otherwise this dereferences null.
		media.m_address.m_ttl = m_scope.m_ttl;		
		media.m_address.m_addressCnt = 1;
		media.m_desc = "";
		media.m_key = null;
		media.m_bandwidth = new SDP_bw[0];
		media.m_attributes = getAttributes();

		m_media = media;
		return media;
	}

	public String getMediaType() {
		return "macswb";
	}

	public JPanel getPanel() {
		return this;
	}

	public String[] getProtocols() {
		String[] protocols = new String[1];
		protocols[0] = "udp";
		return protocols;
	}

	public void setMediaDescription(SDP_media media) {
		m_media = media;

		int port = media.m_port;
		if (port < 0)
		{
			// A negative port is mapped back into the unsigned 16-bit range, so -1 is shown as
			// 65535.
			port += 65536;
		}
		m_port.setText((new Integer(port)).toString());
		if (media.m_address != null)
		{
			m_address.setText(media.m_address.m_address);
			m_scope = new SAP_Scope();
			m_scope.m_ttl = media.m_address.m_ttl;
		}
	}

	public void setSAP_scope(SAP_Scope scope) {
		Random random = new Random();
		m_address.setText(scope.getRandomAddress());
		// Masking with 0x3FFE keeps an even value from 0 to 16382; adding 0x8000 (32768) gives an
		// even port from 32768 to 49150.
		m_port.setText(Integer.toString( ((random.nextInt() & 0x3FFE) + 0x8000) ));
		m_scope = scope;
	}

}

/*
 * vim:cindent:ts=4:sw=4
*/
