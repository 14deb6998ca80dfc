/*
 * Builds a generic media form from a list of MediaData entries, collecting their distinct formats
 * and protocols. A radio group is shown for a set only when it has more than one entry; a single
 * entry is kept as a fixed value. Unlike the other panels, it keeps one SDP_media in m_media and
 * updates it in place: setMediaDescription swaps in the caller's record, and getMediaDescription
 * writes the form back into that same object and returns it.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class MediaPanel_default extends TablePropertyPane implements IMediaPanel
{
  SDP_media m_media;
  SAP_Scope m_scope;

  JTextField m_address;
  JTextField m_port;
  JRadioButton m_formatButtons[];
  String m_format[];
  JRadioButton m_protocolButtons[];
  String m_protocol[];

  public MediaPanel_default(MediaData data[]) {
    // Each Hashtable uses the value as its own key, so duplicates collapse. Hashtable enumeration
    // order is not the input order, so button 0 is not necessarily data[0]'s value.
    Hashtable hFormat = new Hashtable();
    Hashtable hProtocol = new Hashtable();
    for (int i = 0; i < data.length; i++) {
      hFormat.put(data[i].m_format, data[i].m_format);
      hProtocol.put(data[i].m_proto, data[i].m_proto);
    }

    // one slot at least: with no media data, [0] keeps what setMediaDescription gives
    m_format = new String[Math.max(hFormat.size(), 1)];
    Enumeration fList = hFormat.keys();
    int c = 0;
    while (fList.hasMoreElements()) {
      m_format[c] = (String)fList.nextElement();
      c++;
    }
    // A radio group appears only for two or more distinct formats. With a single format, getFormat
    // and setMediaDescription work directly on m_format[0].
    if (m_format.length > 1) {
      m_formatButtons = MakeEntryChoiceGroupH("Format", m_format);
      m_formatButtons[0].setSelected(true);
    }
    else {
      m_formatButtons = null;
    }

    m_protocol = new String[Math.max(hProtocol.size(), 1)];
    Enumeration pList = hProtocol.keys();
    c = 0;
    while (pList.hasMoreElements()) {
      m_protocol[c] = (String)pList.nextElement();
      c++;
    }
    if (m_protocol.length > 1) {
      m_protocolButtons = MakeEntryChoiceGroupH("Protocol", m_protocol);
      m_protocolButtons[0].setSelected(true);
    }
    else {
      m_protocolButtons = null;
    }

    m_address = MakeEntry("Address");
    m_port    = MakeEntry("Port");

    // Template record that later calls fill in; with no data, the media type is "Unknown".
    m_media = new SDP_media();
    if (data.length > 0) {
      m_media.m_media  = data[0].m_media;
    }
    else
      m_media.m_media  = "Unknown";
    m_media.m_portCount   = 0;
    m_media.m_address     = new SDP_address();
    m_media.m_address.m_netType     = "IN";
    m_media.m_address.m_addressType = "IP4";
    m_media.m_address.m_addressCnt  = 1;
    m_media.m_attributes = getAttributes();
    m_media.m_desc        = "";
    m_media.m_key         = null;
    m_media.m_bandwidth  = new SDP_bw[0];
  }


  SDP_attr[] getAttributes()
  {
    SDP_attr rc[] = new SDP_attr[0];

    return rc;
  }


  public String getDefaultProtocol() {
    return m_protocol[0];
  }


  String[] getFormat() {
    String rc[] = new String[1];
    // With buttons, the selected label is used, or m_format[0] if nothing is selected. Without
    // buttons, the single stored format is used, which may still be null if no data was given and
    // nothing has been loaded.
    if (m_formatButtons != null)
      rc[0] = getRadio(m_formatButtons,m_format);
    else
      rc[0] = m_format[0];
    return rc;
  }


  public SDP_media getMediaDescription()
  {
    if (m_protocolButtons != null)
      m_media.m_protocol  = getRadio(m_protocolButtons, m_protocol);
    else
      m_media.m_protocol  = m_protocol[0];
    m_media.m_formats     = getFormat();
    // Throws NumberFormatException on non-numeric port text.
    m_media.m_port        = Integer.parseInt(m_port.getText());
    m_media.m_address.m_address = m_address.getText();
    // Needs m_scope to be set, or this line throws a NullPointerException.
    m_media.m_address.m_ttl     = m_scope.m_ttl;

    // Returns the panel's own m_media, not a copy, so later calls change the object the caller
    // holds.
    return m_media;
  }


  public String getMediaType() {
    return m_media.m_media;
  }


  public JPanel getPanel()
  {
    return this;
  }


  public String[] getProtocols()
  {
    return m_protocol;
  }


  /**
   * Returns the label at the index of the first selected button, or list[0] if none is selected.
   */
  private String getRadio(JRadioButton r[], String list[])
  {
    for (int i = 0; i < r.length; i++) {
      if (r[i].isSelected())
        return list[i];
    }

    return list[0];
  }


  public void setMediaDescription(SDP_media media)
  {
    // Adopts the caller's object, so a later getMediaDescription writes into it.
    m_media = media;

    int port = m_media.m_port;
    if (port < 0) port += 65536;
    m_port.setText((new Integer(port)).toString());

    if (m_media.m_address != null) {
      m_address.setText(m_media.m_address.m_address);

      m_scope = new SAP_Scope();
      m_scope.m_ttl = m_media.m_address.m_ttl;
    }

    // Without buttons, the stored single format is replaced by the record's first format; that
    // array must not be empty.
    if (m_formatButtons == null) {
      if (m_media.m_formats != null)
        m_format[0] = m_media.m_formats[0];
    }
    else {
      for (int i = 0; m_media.m_formats != null && i < m_media.m_formats.length; i++) {
        for (int j = 0; j < m_format.length; j++) {
          if (m_format[j].equals(m_media.m_formats[i])) {
            m_formatButtons[j].setSelected(true);
            // Setting i past the end stops the outer loop, so the first incoming format that has a
            // matching button wins. For example, formats {"x","y"} with buttons for "y" and "x"
            // selects "x".
            i = m_media.m_formats.length;
            break;
          }
        }
      }
    }

    // Without buttons, the record's protocol replaces m_protocol[0], so getDefaultProtocol and
    // getProtocols then return it.
    if (m_protocolButtons != null) {
      for (int i = 0; i < m_protocol.length; i++) {
        if (m_protocol[i].equals(m_media.m_protocol)) {
          m_protocolButtons[i].setSelected(true);
          break;
        }
      }
    }
    else
      m_protocol[0] = m_media.m_protocol;
  }


  private void setRadio(JRadioButton r[], String list[], String item)
  {
    for (int i = 0; i < list.length; i++) {
      if (list[i].equals(item)) {
        r[i].setSelected(true);
        return;
      }
    }
  }


  public void setSAP_scope(SAP_Scope scope)
  {
    Random r = new Random();

    m_address.setText(scope.getRandomAddress());
    // Produces an even port in 32768..49150.
    m_port.setText(Integer.toString((r.nextInt() & 0x3FFE) + 0x8000));
    m_scope = scope;
  }
}
