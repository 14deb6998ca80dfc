/*
 * Edits a whiteboard media entry over udp, with an orientation choice carried as an "orient"
 * attribute. setMediaDescription loads the port, address, TTL and orientation from a record.
 * getMediaDescription builds a new record with the fixed format "wb" and reads the TTL from
 * m_scope, so a setter must run first.
 */
import java.util.Random;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class MediaPanel_Whiteboard_UDP extends TablePropertyPane implements IMediaPanel
{
  SDP_media m_media;
  SAP_Scope m_scope;

  JRadioButton m_orientation[] = MakeEntryChoiceGroupH("Orientation",
    new String[] {"portrait","landscape","seascape"});
  JTextField m_address;
  JTextField m_port;
  
  public MediaPanel_Whiteboard_UDP()
  {
    // Landscape is the default orientation.
    m_orientation[1].setSelected(true);

    m_address = MakeEntry("Address");
    m_port    = MakeEntry("Port");
  }


  /**
   * Adds one orient attribute for each selected orientation button, using the button's label as
   * the value; for example, landscape gives orient=landscape.
   */
  SDP_attr[] getAttributes()
  {
    Vector vAttr = new Vector();

    if (m_orientation[0].isSelected()) {
      SDP_attr attr = new SDP_attr();
      attr.m_name  = "orient";
      attr.m_value = "portrait";
      vAttr.addElement(attr);
    }
    if (m_orientation[1].isSelected()) {
      SDP_attr attr = new SDP_attr();
      attr.m_name  = "orient";
      attr.m_value = "landscape";
      vAttr.addElement(attr);
    }
    if (m_orientation[2].isSelected()) {
      SDP_attr attr = new SDP_attr();
      attr.m_name  = "orient";
      attr.m_value = "seascape";
      vAttr.addElement(attr);
    }

    SDP_attr rc[] = new SDP_attr[vAttr.size()];
    vAttr.copyInto(rc);

    return rc;
  }


  public String getDefaultProtocol() {
    return "udp";
  }


  String[] getFormat() {
    return new String[] {"wb"};
  }


  public SDP_media getMediaDescription()
  {
    SDP_media rc  = new SDP_media();
    rc.m_media     = "whiteboard";
    // Throws NumberFormatException on non-numeric port text.
    rc.m_port      = Integer.parseInt(m_port.getText());
    rc.m_portCount = 0;
    rc.m_protocol  = "udp";
    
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
    return "whiteboard";
  }


  public JPanel getPanel()
  {
    return this;
  }


  public String[] getProtocols()
  {
    return new String[] {"udp"};
  }


  public void setMediaDescription(SDP_media media)
  {
    m_media = media;

    int port = m_media.m_port;
    // Brings a negative stored port back into 0..65535.
    if (port < 0) port += 65536;
    m_port.setText((new Integer(port)).toString());

    if (m_media.m_attributes != null) {
      for (int i = 0; i < m_media.m_attributes.length; i++) {
        // Only the first orient attribute is used. A value outside the three labels leaves the
        // current selection unchanged, and the outer break still stops the search.
        if (m_media.m_attributes[i].m_name.equals("orient")) {
          String vals[] = {"portrait", "landscape", "seascape"};
          for (int c = 0; c < vals.length; c++) {
            if (m_media.m_attributes[i].m_value.equals(vals[c])) {
              m_orientation[c].setSelected(true);
              break;
            }
          }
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
    // Produces an even port in 32768..49150; for example, a masked value of 2 gives 32770.
    m_port.setText(Integer.toString((r.nextInt() & 0x3FFE) + 0x8000));
    m_scope = scope;
  }
}
