/*
 * Edits a session's single time entry: calendar editors for start and end, a repeat-period combo
 * and a duration combo in hours. init builds the controls with defaults, setTimes maps an existing
 * time list onto them, and getTimes converts the selections back into a one-element SDP_time
 * array. Both init and setTimes end with updateControls, so the enabled state always matches the
 * repeat selection.
 */
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class MBoneSessDirAnnounceTimePanel extends TablePropertyPane
{ JComboBox m_repeat;
  /**
   * Fifteen hour choices from 0.5 to 12; each index plus one addresses the seconds tables in
   * getTimes and setTimes.
   */
  JComboBox m_duration;
  CalendarEditor m_start;
  CalendarEditor m_end;
  
  public MBoneSessDirAnnounceTimePanel()
  { 
    init();
  } // MBoneSessDirAnnounceTimePanel
  
  public MBoneSessDirAnnounceTimePanel( final SDPSessionDescription sdes )
  { 
    init();
    setTimes( sdes.m_times );
  } // MBoneSessDirAnnounceTimePanel

  
  /**
   * Always returns one entry; '---' and 'once' both yield a repeat interval and an active duration
   * of 0.
   */
  public SDP_time[] getTimes()
  { SDP_time[] t = new SDP_time[ 1 ];
    t[ 0 ] = new SDP_time();
    t[ 0 ].m_startTime = SdpTimeDescription.getNtpTime( m_start.getDate() );
    t[ 0 ].m_stopTime = SdpTimeDescription.getNtpTime( m_end.getDate() );
    
    // indexed by the repeat menu's selection + 1
    int[] repeat = new int[]
      {  0,
         0,                // 1: never
         0,                // 2: once
         60 * 60 * 24,     // 3: daily
         60 * 60 * 24 * 7, // 4: weekly
         2 * 60 * 60 * 24 * 7, // 5: every other week
         4 * 60 * 60 * 24 * 7  // 6: monthly
        };
    // Offset by one like the repeat table: combo index 3 ('2') reads duration[4] = 7200 seconds.
    int[] duration = new int[]
      { 0,
        30 * 60,
        60 * 60,
        90 * 60,
        2 * 60 * 60,
        150 * 60,
        3 * 60 * 60,
        4 * 60 * 60,
        5 * 60 * 60,
        6 * 60 * 60,
        7 * 60 * 60,
        8 * 60 * 60,
        9 * 60 * 60,
        10 * 60 * 60,
        11 * 60 * 60,
        12 * 60 * 60
      };
    // A selection of -1 also lands on the leading 0. Example: 'weekly' is index 3, giving
    // repeat[4] = 604800 seconds.
    t[ 0 ].m_repeatInterval = repeat[ m_repeat.getSelectedIndex() + 1 ];
    if( t[ 0 ].m_repeatInterval == 0 )
      t[ 0 ].m_activeDuration = 0;
    else
      t[ 0 ].m_activeDuration = duration[ m_duration.getSelectedIndex() + 1 ];
    
    return t;
  } // getTimes
  
  private void init()
  { // init session start
    m_start = MakeCalendar( "Session Start ", new Date() );
    
    // init session end
    Date now = new Date();
    Calendar time = Calendar.getInstance();
    time.setTime( now );
    time.add( Calendar.HOUR, 2 );
    now = time.getTime();
    m_end = MakeCalendar( "End ", now );
    
    // repeat
    Container p = MakePanel( "Repeat" );
    p.setLayout( new BoxLayout( p, BoxLayout.X_AXIS ) );
    
    m_repeat = MakeComboBoxPlain( new JLabel[] 
      { new JLabel( "---" ),
        new JLabel( "once" ),
        new JLabel( "daily" ),
        new JLabel( "weekly" ),
        new JLabel( "every other week" ),
        new JLabel( "monthly" ) } );
    m_repeat.setSelectedIndex( 1 ); // 1: once
    m_repeat.addItemListener( new ItemListener()
      { public void itemStateChanged( ItemEvent e )
        { updateControls(); }
      } );
    p.add( m_repeat );
    p.add( Box.createGlue() );
    p.add( new JLabel( " Duration: " ) );
    m_duration = MakeComboBoxPlain( new JLabel[]
      { new JLabel( "0.5" ),
        new JLabel( "1" ),
        new JLabel( "1.5" ),
        new JLabel( "2" ),
        new JLabel( "2.5" ),
        new JLabel( "3" ),
        new JLabel( "4" ),
        new JLabel( "5" ),
        new JLabel( "6" ),
        new JLabel( "7" ),
        new JLabel( "8" ),
        new JLabel( "9" ),
        new JLabel( "10" ),
        new JLabel( "11" ),
        new JLabel( "12" ) } );
    m_duration.setSelectedIndex( 3 ); // 2 hours
    p.add( m_duration );
    p.add( new JLabel( "h" ) ); // Hours
    p.add( Box.createGlue() );
    // The listener was attached after the default selection and never fired for it, so the initial
    // enabled state is set here.
    updateControls();
  } // init

  /**
   * Reads only the first entry; null or empty input leaves the values untouched.
   */
  public void setTimes( SDP_time[] times )
  { if( times != null && times.length > 0 )
    { SDP_time t = times[ 0 ];
      m_start.setDate( SdpTimeDescription.getNtpTime( t.m_startTime ) );
      m_end.setDate( SdpTimeDescription.getNtpTime( t.m_stopTime ) );
    
      int[] repeat = new int[]
        {  0,                // no repeat
           86400,            // daily
           60 * 60 * 24 * 7, // weekly
           2 * 60 * 60 * 24 * 7, // every other week
           4 * 60 * 60 * 24 * 7  // monthly
          };
      int[] duration = new int[]
        { 0,
          30 * 60,
          60 * 60,
          90 * 60,
          2 * 60 * 60,
          150 * 60,
          3 * 60 * 60,
          4 * 60 * 60,
          5 * 60 * 60,
          6 * 60 * 60,
          7 * 60 * 60,
          8 * 60 * 60,
          9 * 60 * 60,
          10 * 60 * 60,
          11 * 60 * 60,
          12 * 60 * 60
        };
      int i;
      // The loop counts the bounds not above the interval, which gives the combo index directly:
      // 86400 passes 0 and 86400 and stops at 604800, so i = 2 ('daily'); 0 gives 'once', values
      // at or above 2419200 give 'monthly', and other values round down.
      if( t.m_activeDuration > 0 )
      { for( i = 0; i < repeat.length && t.m_repeatInterval >= repeat[ i ]; i++ )
          ;
        m_repeat.setSelectedIndex( i );
      } else
        m_repeat.setSelectedIndex( 1 ); // once
      // The loop stops one past the last duration not above the value, and subtracting two yields
      // the combo index: 7200 gives i = 5, which becomes index 3 ('2'). A zero duration stops at 1
      // and selects '1'.
      for( i = 0; i < duration.length && t.m_activeDuration >= duration[ i ]; i++ )
        ;
      if( i > 1 )
        i -= 2;
      m_duration.setSelectedIndex( i );
    } // if
    updateControls();
  } // setTimes

  /**
   * Index 0 disables start, end and duration; index 1 enables start and end only; any other index
   * enables all three.
   */
  void updateControls()
  { int index = m_repeat.getSelectedIndex();
    if( index == 0 )
    { m_start.setEnabled( false );
      m_end.setEnabled( false );
      m_duration.setEnabled( false );
    } else
    { m_start.setEnabled( true );
      m_end.setEnabled( true );
      if( index == 1 )
        m_duration.setEnabled( false );
      else
        m_duration.setEnabled( true );
    } // else
  } // updateControls

} // MBoneSessDirAnnounceTimePanel
