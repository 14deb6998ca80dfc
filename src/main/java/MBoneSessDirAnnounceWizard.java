/*
 * Collects a session announcement across four wizard pages (name, time, media, contact). On
 * Finish, it assembles them into an SDPSessionDescription, announces that on the chosen scope and
 * then refreshes the session list. The media page receives the name page's scope combo and scope
 * array at construction, so the name page must be created first.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;

/** Creates SDP records for session announcement */
public class MBoneSessDirAnnounceWizard extends WizardFrame
{ MBoneSessDirAnnounceNamePanel      m_namePanel;
  MBoneSessDirAnnounceMediaPanel     m_mediaPanel;
  MBoneSessDirAnnounceTimePanel      m_timePanel;
  MBoneSessDirAnnounceContactPanel   m_contactPanel;

  public MBoneSessDirAnnounceWizard()
  { super( "Create advertised session..." );
    // init session description panel
    m_namePanel = new MBoneSessDirAnnounceNamePanel();
    addPage( m_namePanel, "Session description" );

    // init time definition plane
    m_timePanel = new MBoneSessDirAnnounceTimePanel();
    addPage( m_timePanel, "Session time definition" );
    
    // init media definition plane
    m_mediaPanel = new MBoneSessDirAnnounceMediaPanel( m_namePanel.m_scope, m_namePanel.m_scopes );
    addPage( m_mediaPanel, "Media definition" );

    // Init Mail/phone panel

    m_contactPanel = new MBoneSessDirAnnounceContactPanel();
    addPage( m_contactPanel, "Contact information" );

    // Intro text;
    setHeadLine( "Please enter the session description" );
    pack();
    setVisible( true );
    // Only the 'Finish' action command is handled; other commands do nothing here.
    addActionListener( new ActionListener()
      { public void actionPerformed( ActionEvent e )
        { if( e.getActionCommand() == "Finish" )
          { SDPSessionDescription description = buildSDP_SDes();
            int scIndex = m_namePanel.m_scope.getSelectedIndex();
            if( scIndex == -1 ) // Scope menu is empty?
              scIndex = 0;
            // The scope is looked up by the name stored in m_scopes at that index. A null result
            // is only logged, and announce still receives it.
            SAP_Scope scope = ServerConnection.getInstance().m_sessDirServer.getScope( m_namePanel.m_scopes[ scIndex ].m_name );
            if( scope == null )
            { ConfmanWindow.getInstance().log( 99, "Scope is null, name='" + m_namePanel.m_scope.getSelectedItem() + "'" );
            } // if
            ServerConnection.getInstance().m_sessDirServer.announce( description, scope );
            // Update the session list immediately
            ConfmanWindow.getInstance().m_mboneWindow.requestSessions();
          } // if
        } // action performed
      } );
  } // MBoneSessDirAnnounceWizard
  
  /**
   * Fills every field of a new description from the pages. Session and version numbers both take
   * the current NTP time, while bandwidth and zone adjustments are left as empty arrays and the
   * key as null.
   */
  SDPSessionDescription buildSDP_SDes()
  { 
    SDPSessionDescription sdp = new SDPSessionDescription();
    sdp.m_protocolVersion = 0;
    sdp.m_sessionNumber = SdpTimeDescription.getCurrentNtpTime();
    sdp.m_versionNumber = SdpTimeDescription.getCurrentNtpTime();
    sdp.m_owner = ServerConnection.getInstance().m_coreAPI.getLoginName();
    // An empty login name is replaced with 'user', so the owner field is never blank.
    if( sdp.m_owner.length() == 0 )
      sdp.m_owner = "user";
    sdp.m_networkType = "IN";
    sdp.m_addressType = "IP4";
    // The originator is this host's numeric address; if the local host cannot be resolved, the
    // loopback address is used instead.
    try
    { sdp.m_originatorAddress = InetAddress.getLocalHost().getHostAddress();
    } catch( UnknownHostException e )
    { sdp.m_originatorAddress = "127.0.0.1";
    } // try-catch
    sdp.m_name = m_namePanel.m_name.getText();
    sdp.m_desc = m_namePanel.m_desc.getText();
    sdp.m_uri = m_namePanel.m_URL.getText();
    sdp.m_email = m_contactPanel.m_contactEMail.getText();
    sdp.m_phone = m_contactPanel.m_contactPhone.getText();
    sdp.m_times = m_timePanel.getTimes();
    sdp.m_attributes = getAttributes();
    sdp.m_bandwidth = new SDP_bw[ 0 ];
    sdp.m_zoneAdjustments = new SDP_zoneAdjustment[ 0 ];
    sdp.m_key = null;
    sdp.m_media = m_mediaPanel.getMediaDescriptions();
    return sdp;
  } // buildSDP_SDes

  /**
   * Returns exactly two attributes: a fixed 'tool' entry and the session type chosen on the name
   * page.
   */
  public SDP_attr[] getAttributes()
  { SDP_attr[] a = new SDP_attr[ 2 ];
   
    a[ 0 ] = new SDP_attr( "tool", "Confman 2.0" );
    a[ 1 ] = new SDP_attr( "type", m_namePanel.getType() );
    return a;
  } // getAttributes

};  // MBoneSessDirAnnounceWizard
