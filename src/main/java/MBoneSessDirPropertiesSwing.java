/*
 * Shows a received session description read-only in a frame with three tabs and a column of Join,
 * Ok and Cancel buttons. The constructor stores the description in m_desc before building the tab
 * panels, because each nested panel reads all its data through its owner's m_desc while it is
 * being constructed. The contact tab can open the session's web address in an external browser,
 * and the media tab holds one sub-tab per media entry. Join hands the description's key to the
 * session directory server and closes the frame; Ok and Cancel only close it.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.text.JTextComponent;

public class MBoneSessDirPropertiesSwing extends DeiconifyFrame
{ static class DescriptionPanel extends TablePropertyPane
  { private final MBoneSessDirPropertiesSwing owner;

    /**
     * Shows the name, the description, the 'type' attribute and a schedule built from every time
     * entry, one description line per entry.
     */
    DescriptionPanel( final MBoneSessDirPropertiesSwing owner )
    { this.owner = owner;
      JTextComponent name = MakeEntry( "Session Name" );
      name.setEditable( false );
      name.setText( owner.m_desc.m_name );

      JTextPane desc = MakeEntryMLW( "Session description", 5 );
      desc.setEditable( false );
      desc.setText( owner.m_desc.m_desc );

      JTextComponent type = MakeEntry( "Session type" );
      type.setEditable( false );
      type.setText( owner.m_desc.getAttribute( "type" ) );

      JTextPane schedule = MakeEntryMLW( "Schedule", 4 );
      schedule.setEditable( false );
      String sch = "";
      for( int i = 0; i < owner.m_desc.m_times.length; i++ )
        sch += ( new SdpTimeDescription( owner.m_desc.m_times[ i ] ).getDescription() ) + "\n";
      schedule.setText( sch );

      m_tl.rowFill.Set( 1, true );
      m_tl.rowFill.Set( 2, true );
    } // DescriptionPanel
  } // DescriptionPanel

  static class ContactPanel extends TablePropertyPane
  { final MBoneSessDirPropertiesSwing owner;
    
    ContactPanel( final MBoneSessDirPropertiesSwing owner )
    { this.owner = owner;
      JTextComponent by = MakeEntry( "Announced by" );
      by.setEditable( false );
      // The shown origin is owner@host, where host is the originator address or, for IN/IP4, its
      // resolved host name.
      String address = owner.m_desc.m_originatorAddress;
      if( owner.m_desc.m_addressType.equals( "IP4" ) &&
          owner.m_desc.m_networkType.equals( "IN" ) )
      { // Try to resolve address
        // This is a reverse lookup by numeric address; on failure or an empty name, the numeric
        // address stays.
        try
        { address = InetAddress.getByName( owner.m_desc.m_originatorAddress ).getHostName();
          if( address.equals( "" ) )
            address = owner.m_desc.m_originatorAddress;
        } catch( UnknownHostException e )
        { // keep the unresolved address
        } // try-catch
      } // if
      address = owner.m_desc.m_owner + "@" + address;
      // Non-default address and network types are appended; for example, an IP6 address on network
      // IN gives 'user@addr/IP6'.
      if( !owner.m_desc.m_addressType.equals( "IP4" ) )
        address += "/" + owner.m_desc.m_addressType;
      if( !owner.m_desc.m_networkType.equals( "IN" ) )
        address += "/" + owner.m_desc.m_networkType;
      by.setText( address );

      JTextComponent email = MakeEntry( "E-Mail" );
      email.setEditable( false );
      email.setText( owner.m_desc.m_email );

      JTextComponent phone = MakeEntry( "Phone" );
      phone.setEditable( false );
      phone.setText( owner.m_desc.m_phone );
      
      // Only the first 'tool' attribute is shown; the break skips any later ones.
      for( int i = 0; i < owner.m_desc.m_attributes.length; i++ )
      { if( owner.m_desc.m_attributes[ i ].m_name.equals( "tool" ) )
        { JTextComponent tool = MakeEntry( "Announced with" );
          tool.setEditable( false );
          tool.setText( owner.m_desc.m_attributes[ i ].m_value );
          break;
        } // if
      } // for
      // The link row and its Open button are added only for a non-empty URI, with the button
      // placed after an empty label.
      if( !owner.m_desc.m_uri.equals( "" ) )
      { JTextComponent www = MakeEntry( "WWW" );
        www.setEditable( false );
        www.setText( owner.m_desc.m_uri );
        add( new JLabel( "" ) ); // Empty label on left side

        JButton showButton = new JButton( "Open..." );
        showButton.addActionListener( new ActionListener()
          { public void actionPerformed( ActionEvent e )
            { String[] commands = new String[ 2 ];
              // The browser path is read from a registry entry; when that entry has no item, the
              // command 'netscape' is used instead.
              RegistryEntry[] r = new RegistryEntry[]
                { new RegistryEntry( "\\RVS\\Confman2\\System\\NetscapePath", null ) };
              r = ServerConnection.getInstance().m_registryAccess.fillEntries( r );
              if( r[ 0 ].m_item != null )
                commands[ 0 ] = r[ 0 ].m_item.getStringValue();
              else
                commands[ 0 ] = "netscape";

              // The URI is passed as a separate array element, so exec starts the browser directly
              // with it as one argument and no shell is involved.
              commands [ 1 ] = owner.m_desc.m_uri;
              if( !isBrowserArgument( commands[ 1 ] ) )
              { JOptionPane.showMessageDialog( ContactPanel.this.getTopLevelAncestor(), "Invalid URL: " + commands[ 1 ], "Error", JOptionPane.ERROR_MESSAGE );
                return;
              } // if
              try
              { Runtime.getRuntime().exec( commands );
              } catch( Exception ex )
              { JOptionPane.showMessageDialog( ContactPanel.this.getTopLevelAncestor(), "Could not start Netscape", "Error", JOptionPane.ERROR_MESSAGE );
              } // try - catch
            } // actionPerformed
          } );
        add( showButton );

      } // if
    } // ContactPanel

    private static boolean isBrowserArgument( String uri )
    { if( uri.startsWith( "-" ) )
        return false;
      try
      { new URI( uri );
        return true;
      } catch( URISyntaxException e )
      { return false;
      } // try-catch
    } // isBrowserArgument
  } // ContactPanel
  
  static class MediaPanel extends TablePropertyPane
  { private final MBoneSessDirPropertiesSwing owner;
    
    MediaPanel( final MBoneSessDirPropertiesSwing owner, final SDP_media media )
    { this.owner = owner;
      JTextComponent type = MakeEntry( "Type" );
      type.setEditable( false );
      type.setText( media.m_media );
      
      JTextComponent address = MakeEntry( "Address" );
      address.setEditable( false );
      // A media entry without its own address falls back to the session-level address.
      SDP_address a = media.m_address != null ? media.m_address : owner.m_desc.m_address;
      int port = media.m_port;
      // A negative port is read as its unsigned 16-bit value: -1 becomes 65535, and -1000 becomes
      // 64536.
      if( port < 0 )
        port += 65536;
      String aStr = " " + port;
      // A port count other than one is shown after an asterisk, such as ' 5004*2' for two ports.
      if( media.m_portCount != 1 )
        aStr += "*" + media.m_portCount;
      address.setText( a.toString() + aStr );
      
      JTextComponent desc = MakeEntry( "Description" );
      desc.setEditable( false );
      desc.setText( media.m_desc );

      JTextComponent proto = MakeEntry( "Protocol" );
      proto.setEditable( false );
      proto.setText( media.m_protocol );

      JTextComponent format = MakeEntry( "Format" );
      format.setEditable( false );
      String fc = "";
      for( int i = 0; i < media.m_formats.length; i++ )
        fc += media.getFormatString( i ) + " ";
      format.setText( fc );
      
      // The attribute row is added only when the entry has attributes, each one shown as
      // 'name:value'.
      if( media.m_attributes.length > 0 )
      { JTextComponent att = MakeEntry( "Attributes" );
        att.setEditable( false );
        String attText = "";
        for( int i = 0; i < media.m_attributes.length; i++ )
          attText += media.m_attributes[ i ].m_name + ":" + media.m_attributes[ i ].m_value + " ";
        att.setText( attText );
      } // if
    } // MediaPanel
  } // MediaPanel

  static class ToolsPanel extends JPanel
  { private final MBoneSessDirPropertiesSwing owner;

    /**
     * Adds one tab per media entry, titled with its media type and showing a MediaPanel; with zero
     * entries, the tabbed pane stays empty.
     */
    ToolsPanel( final MBoneSessDirPropertiesSwing owner )
    { this.owner = owner;
      JTabbedPane pane = new JTabbedPane();
      add( "Center", pane );
      for( int i = 0; i < owner.m_desc.m_media.length; i++ )
      { pane.addTab( owner.m_desc.m_media[ i ].m_media, null, new MediaPanel( owner, owner.m_desc.m_media[ i ] ) );
      } // for
    } // ToolsPanel
  } // ToolsPanel

  DescriptionPanel    m_descriptionPanel;
  ContactPanel        m_contactPanel;
  ToolsPanel          m_toolsPanel;
  SDPSessionDescription m_desc;
  JTabbedPane         m_tabbedPane;

  /**
   * Builds the button column on the east side, then the tabs in the centre, and then packs and
   * shows the frame.
   */
  public MBoneSessDirPropertiesSwing( SDPSessionDescription desc )
  { super( "MBone Session Properties for " + desc.m_name );
    m_desc = desc;
    {
      JPanel p1 = new JPanel( new BorderLayout() );
      JPanel p2 = new JPanel( new GridLayout( 0, 1 ) );
      JButton button = new JButton( "Join" );
      button.addActionListener( new ActionListener()
        { public void actionPerformed( ActionEvent e )
          { ServerConnection.getInstance().m_sessDirServer.join( m_desc.genKey() );
            dispose();
          } // actionPerformed( e )
        } );
      p2.add( button );
      button = new JButton( "Ok" );
      button.addActionListener( new ActionListener()
        { public void actionPerformed( ActionEvent e )
          { dispose();
          } // actionPerformed( e )
        } );
      p2.add( button );
      button = new JButton( "Cancel" );
      button.addActionListener( new ActionListener()
        { public void actionPerformed( ActionEvent e )
          { dispose();
          } // actionPerformed( e )
        } );
      p2.add( button );
      p1.add( "North", p2 );
      getContentPane().add( "East", p1 );
    }

    m_tabbedPane = new JTabbedPane();
    getContentPane().add( "Center", m_tabbedPane );

    m_descriptionPanel = new DescriptionPanel( this );
    m_tabbedPane.addTab( "Name and description", null, m_descriptionPanel );

    m_contactPanel = new ContactPanel( this );
    m_tabbedPane.addTab( "Contact", null, m_contactPanel );

    m_toolsPanel = new ToolsPanel( this );
    m_tabbedPane.addTab( "Media", null, m_toolsPanel );

    pack();
    setVisible( true );

  } // MBoneSessDirPropertiesSwing

} // MBoneSessDirPropertiesSwing
