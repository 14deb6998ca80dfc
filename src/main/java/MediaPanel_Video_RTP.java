/*
 * Edits a video media entry carried over RTP/AVP as a Swing form. Four format buttons map by index
 * to code strings. setMediaDescription selects the button whose code matches, and
 * getMediaDescription reads the selected button back into a new SDP_media with no attributes.
 * m_scope must be set by one of the setters before a record is built, because it supplies the TTL.
 */
import java.util.Random;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class MediaPanel_Video_RTP extends TablePropertyPane implements IMediaPanel
{
  SDP_media m_media;
  SAP_Scope m_scope;

  JRadioButton m_format[] = MakeEntryChoiceGroupH("Format",
    new String[] {"H.261","nv","M-JPEG","CellB"});
  JTextField m_address;
  JTextField m_port;

  
  public MediaPanel_Video_RTP()
  {
    // H.261 is the default selection.
    m_format[0].setSelected(true);
      
    m_address = MakeEntry("Address");
    m_port    = MakeEntry("Port");
  }


  SDP_attr[] getAttributes()
  {
    SDP_attr rc[] = new SDP_attr[0];

    return rc;
  }


  public String getDefaultProtocol() {
    return "RTP";
  }


  String[] getFormat() {
    // Codes match the labels by index: H.261 gives "31" and CellB gives "25". The method returns
    // null when no button is selected.
    String fCode[] = new String[] {"31","28","26","25"};
    for (int i = 0; i < m_format.length; i++) {
      if (m_format[i].isSelected()) {
        return new String[] {fCode[i]};
      }
    }
    return null;
  }


  public SDP_media getMediaDescription()
  {
    SDP_media rc  = new SDP_media();
    rc.m_media     = "video";
    // Throws NumberFormatException on non-numeric port text.
    rc.m_port      = Integer.parseInt(m_port.getText());
    rc.m_portCount = 0;
    rc.m_protocol  = "RTP/AVP";
    
    rc.m_formats     = getFormat();

    rc.m_address               = new SDP_address();
    rc.m_address.m_netType     = "IN";
    rc.m_address.m_addressType = "IP4";
    rc.m_address.m_address     = m_address.getText();
    // Needs m_scope to be set, or this line throws a NullPointerException.
    rc.m_address.m_ttl         = m_scope.m_ttl;
    rc.m_address.m_addressCnt  = 1;

    rc.m_desc       = "";
    rc.m_key        = null;
    rc.m_bandwidth  = new SDP_bw[0];
    rc.m_attributes = getAttributes();

    m_media = rc;
    return rc;
  }


  public String getMediaType() {
    return "video";
  }


  public JPanel getPanel()
  {
    return this;
  }


  public String[] getProtocols()
  {
    return new String[] {"RTP/AVP"};
  }


  public void setMediaDescription(SDP_media media)
  {
    m_media = media;

    int port = m_media.m_port;
    // Brings a negative stored port back into 0..65535.
    if (port < 0) port += 65536;
    m_port.setText((new Integer(port)).toString());

    // Only the first format is read, and it must exist; an unrecognised code leaves the current
    // selection unchanged.
    if (m_media.m_formats[0].equals("31" )) {
      m_format[0].setSelected(true);
    }
    else if (m_media.m_formats[0].equals("28" )) {
      m_format[1].setSelected(true);
    }
    else if (m_media.m_formats[0].equals("26" )) {
      m_format[2].setSelected(true);
    }
    else if (m_media.m_formats[0].equals("25" )) {
      m_format[3].setSelected(true);
    }

    if (m_media.m_address != null) {
      m_address.setText(m_media.m_address.m_address);

      m_scope = new SAP_Scope();
      m_scope.m_ttl = m_media.m_address.m_ttl;
    }
  }


  public void setSAP_scope(SAP_Scope scope)
  {
    Random r = new Random();

    m_address.setText(scope.getRandomAddress());
    // Produces an even port in 49152..65534; for example, a masked value of 4 gives 49156.
    m_port.setText(Integer.toString((r.nextInt() & 0x3FFE) + 0xC000));
    m_scope = scope;
  }
}
