/*
 * Media tab contract: exposes a panel, takes a scope, and reads and writes SDP media.
 */
import javax.swing.JPanel;

public interface IMediaPanel {
  JPanel getPanel();
  void setSAP_scope(SAP_Scope scope);
  void setMediaDescription(SDP_media media);
  SDP_media getMediaDescription();
  String[] getProtocols();
  String getDefaultProtocol();
  String getMediaType();
}
