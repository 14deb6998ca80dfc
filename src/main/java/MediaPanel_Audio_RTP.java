/*
 * Edits one audio media entry as a Swing form and converts it to and from an SDP_media record.
 * setSAP_scope seeds the address and a random port, setMediaDescription loads an existing record
 * into the fields, and getMediaDescription builds a new record from them. Format buttons map by
 * index to code strings, and packet-size buttons map to a ptime attribute. getMediaDescription
 * reads m_scope, so one of the two setters must run first.
 */
import java.util.Random;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class MediaPanel_Audio_RTP extends TablePropertyPane implements IMediaPanel
{
  SDP_media m_media;
  /**
   * Source of the TTL for built records; set by setSAP_scope, or rebuilt from a loaded record's
   * address.
   */
  SAP_Scope m_scope;

  JRadioButton m_format[] = MakeEntryChoiceGroupH("Format",
    new String[] {"PCM","DVI","GSM","LPC"});
  JRadioButton m_packetSize[];
  JTextField m_address;
  JTextField m_port;
  
  public MediaPanel_Audio_RTP() {
    m_format[0].setSelected(true);
      
    m_packetSize = MakeEntryChoiceGroupH("Packet size",
      new String[] {"20 ms", "40 ms", "80 ms"});
    // 40 ms is preselected as the default packet size.
    m_packetSize[1].setSelected(true);

    m_address    = MakeEntry("Address");
    m_port       = MakeEntry("Port");
  }


  /**
   * Adds one ptime attribute for each selected packet-size button; for example, the 40 ms button
   * gives ptime=40. The array is empty if no button is selected.
   */
  SDP_attr[] getAttributes()
  {
    Vector vAttr = new Vector();
    
    if (m_packetSize[0].isSelected()) {
      SDP_attr attr = new SDP_attr();
      attr.m_name  = "ptime";
      attr.m_value = "20";
      vAttr.addElement(attr);
    }
    if (m_packetSize[1].isSelected()) {
      SDP_attr attr = new SDP_attr();
      attr.m_name  = "ptime";
      attr.m_value = "40";
      vAttr.addElement(attr);
    }
    if (m_packetSize[2].isSelected()) {
      SDP_attr attr = new SDP_attr();
      attr.m_name  = "ptime";
      attr.m_value = "80";
      vAttr.addElement(attr);
    }

    SDP_attr rc[] = new SDP_attr[vAttr.size()];
    vAttr.copyInto(rc);

    return rc;
  }


  public String getDefaultProtocol() {
    return "RTP";
  }


  String[] getFormat() {
    // Codes line up with the button labels by index: PCM gives "0" and GSM gives "3". The method
    // returns null when no button is selected.
    String fCode[] = new String[] {"0","5","3","7"};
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
    rc.m_media     = "audio";
    // Throws NumberFormatException if the port text is not a decimal integer.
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
    return "audio";
  }


  public JPanel getPanel()
  {
    return this;
  }


  public String[] getProtocols()
  {
    return new String[] {"RTP"};
  }


  public void setMediaDescription(SDP_media media)
  {
    m_media = media;

    int port = m_media.m_port;
    // Brings a negative stored port back into 0..65535; for example, -1 becomes 65535.
    if (port < 0) port += 65536;
    m_port.setText((new Integer(port)).toString());

    // Only the first format is read, and it must exist; an unrecognised code leaves the current
    // selection unchanged.
    if (m_media.m_formats[0].equals("0"  )) {
      m_format[0].setSelected(true);
    }
    else if (m_media.m_formats[0].equals("5"  )) {
      m_format[1].setSelected(true);
    }
    else if (m_media.m_formats[0].equals("3"  )) {
      m_format[2].setSelected(true);
    }
    else if (m_media.m_formats[0].equals("7"  )) {
      m_format[3].setSelected(true);
    }

    if (m_media.m_attributes != null) {
      for (int i = 0; i < m_media.m_attributes.length; i++) {
        if (m_media.m_attributes[i].m_name.equals("ptime")) {
          int ptime;
          try {
            // An unparsable value falls back to 20, which selects the 20 ms button.
            ptime = (new Integer(m_media.m_attributes[i].m_value)).intValue();
          }
          catch (Exception ex) { ptime = 20; }

          // Sorts the value into buckets: up to 30 selects 20 ms, up to 60 selects 40 ms, and
          // anything higher selects 80 ms. For example, 50 selects 40 ms. Only the first ptime
          // attribute is used.
          if (ptime <= 30)
            m_packetSize[0].setSelected(true);
          else if (ptime <= 60)
            m_packetSize[1].setSelected(true);
          else
            m_packetSize[2].setSelected(true);
          break;
        }
      }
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
    // The 0x3FFE mask keeps an even number from 0 to 16382, so the port is even and lies in
    // 16384..32766; for example, nextInt 7 gives 6 + 16384 = 16390.
    m_port.setText(Integer.toString((r.nextInt() & 0x3FFE) + 0x4000));
    m_scope = scope;
  }
}
