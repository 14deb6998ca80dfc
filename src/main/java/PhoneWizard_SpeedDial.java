/*
 * Builds the speed-dial page of the phone wizard. It searches every address-book service for
 * entries flagged for speed dial and turns each entry into a button. Each button works out a
 * display name, an optional photo icon and a media list with a random multicast address and port.
 * Clicking a button places the call through the parent wizard, using cipher keys read from the
 * registry, and then closes the window. Buttons are laid out in a roughly square grid, and a hint
 * is shown when none are found.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Random;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class PhoneWizard_SpeedDial
    extends JPanel
{
    /**
     * Wizard that owns this page; it supplies the caller's name and mail address and carries out
     * the call.
     */
    PhoneWizard m_parentWizard;
    
    /**
     * Button for one directory entry; it keeps the address, the display name and a media list that
     * are computed once at construction.
     */
    public static class SpeedDialButton
	extends JButton
    {
        /**
         * Precondition: `adr` must be non-null; `medias` and `scope` may be null, and then the
         * button carries an empty media list.
         */
        public SpeedDialButton(PhoneWizard_SpeedDial dial, CAddress adr, MediaData medias[], SAP_Scope scope) {
	    this.dial = dial;
	    m_adr = adr;
	    // Display name fallback chain: nickname, then sn, then mail, then the address name, and
	    // finally "Unnamed". Any property that is missing or empty moves on to the next choice.
	    StringProperty nick = (StringProperty)IProperty.find(adr.getProperties(),"nickname");
	    if ((nick == null) || (nick.getValue().length() == 0)) {
		nick = (StringProperty)IProperty.find(adr.getProperties(),"sn");
		if ((nick == null) || (nick.getValue().length() == 0)) {
		    nick = (StringProperty)IProperty.find(adr.getProperties(),"mail");
		    if ((nick == null) || (nick.getValue().length() == 0)) {
			nick = new StringProperty(); nick.setValue(adr.getName());
			if (nick.getValue().length() == 0) {
			    nick.setValue("Unnamed");
			}
		    }
		}
	    }
	    m_name = nick.getValue();
	    setText(m_name);
	    // The photo property is treated as a URL. The applet's image loader is used when running
	    // as an applet, otherwise the AWT toolkit.
	    StringProperty photo = (StringProperty)IProperty.find(adr.getProperties(),"photo");
	    if (photo != null) {
		try {
		    Image img;
		    if (ConfmanWindow.applet != null) {
			img = ConfmanWindow.applet.getImage(new URL(photo.getValue()));
		    } else {
			img = getToolkit().getImage(new URL(photo.getValue()));
		    }
		    // Width -1 keeps the aspect ratio at a height of 30 pixels. Any failure here, such as
		    // a malformed URL, is swallowed, so the button simply has no icon.
		    ImageIcon icon = new ImageIcon(img.getScaledInstance(-1,30,Image.SCALE_FAST));
		    setIcon(icon);
		} catch (Exception exc) {
		}
	    }
	    m_mediaList = new CMediaList();
	    if (scope != null) {
		Random rand = new Random();
		if (medias != null) {
		    for (int i = 0; i < medias.length; i++) {
			// Only media marked as default become part of the quick call; all of them share the
			// scope but each gets its own random address.
			if (medias[i].m_default) {
			    CMedia media = new CMedia();
			    media.m_media = medias[i].m_media;
			    media.m_protocol = medias[i].m_proto;
			    media.m_format = medias[i].m_format;
			    media.m_confAddress = scope.getRandomAddress();
			    // random even port, range chosen by media type
			    if (media.m_media.equals("audio")) {
				// Masking with 0x3ffe keeps the value even and between 0 and 16382. Audio
				// therefore lands in 16384..32766, text and whiteboard in 32768..49150, and all
				// others in 49152..65534. Example: if the masked bits are 4, the audio port is
				// 16388.
				media.m_confPort = (rand.nextInt() & 0x3ffe) + 16384;
			    } else if (media.m_media.equals("text") || media.m_media.equals("whiteboard")) {
				media.m_confPort = (rand.nextInt() & 0x3ffe) + 32768;
			    } else {
				media.m_confPort = (rand.nextInt() & 0x3ffe) + 49152;
			    }
			    media.m_confTTL = scope.m_ttl;
			    m_mediaList.m_mediaList.addElement(media);
			}
		    }
		}
	    }
	    addActionListener(new SDB_Listener());
	}
	class SDB_Listener
	    implements ActionListener
	{
	    public void actionPerformed(ActionEvent e) {
		Vector desc = new Vector();
		desc.addElement(m_adr);
		// Calls only the single address of this button, passing the page's registry-read key types
		// and keys unchanged.
		dial.m_parentWizard.makeCall(desc,
					"Quick call from " + dial.m_parentWizard.m_mailaddress,
					"A Confman 2.0 quick call from " + dial.m_parentWizard.m_mailaddress,
					m_mediaList,dial.m_requestKeyType,dial.m_requestKey, dial.m_replyKeyType,dial.m_replyKey);
		// Assumes the page sits directly inside a JFrame, which is disposed once the call has been
		// handed off.
		JFrame jf = (JFrame)getTopLevelAncestor();
		jf.dispose();
	    }
	}
	
        private final PhoneWizard_SpeedDial dial;
        public CAddress m_adr;
	public String m_name;
	public CMediaList m_mediaList;
    }
    
    /**
     * SpeedDialButton instances in discovery order, with no two sharing a display name.
     */
    Vector      m_speedButtons;
    /**
     * The request and reply key types and keys are read once in the constructor and passed to
     * every call made from this page.
     */
    String    m_requestKeyType;
    String    m_requestKey;
    String    m_replyKeyType;
    String    m_replyKey;
    
    public PhoneWizard_SpeedDial(PhoneWizard parentWizard, 
			MediaData medias[])
    {
	super(new BorderLayout());

	m_parentWizard = parentWizard;
	
	JPanel top = new JPanel(new TableLayout(2,1));
	top.add(new JLabel("Select a callee from a speed dial"));
	top.add(new JLabel("button or click Next to continue"));
	add("North",top);
	
	m_speedButtons = new Vector();
	DirectoryServiceList adrBookServer = ServerConnection.getInstance().m_adrBookServer;
        CDSProperties[] allServices = adrBookServer.enumerateServices();
	
	// Query template that matches only entries whose speed-dial property equals "true".
	CAddress strategy = new CAddress();
	StringProperty hasSpeedDial = new StringProperty();
	hasSpeedDial.setName("confman2hasspeeddial");
	hasSpeedDial.setValue("true");
	strategy.getProperties().addElement(hasSpeedDial);
	
	m_requestKeyType = ServerConnection.getInstance().m_registryAccess.getItemString("\\RVS\\Confman2\\CARP\\RequestCipherKeyType");
	m_requestKey = ServerConnection.getInstance().m_registryAccess.getItemString("\\RVS\\Confman2\\CARP\\RequestCipherKey");
	m_replyKeyType = ServerConnection.getInstance().m_registryAccess.getItemString("\\RVS\\Confman2\\CARP\\ReplyCipherKeyType");
	m_replyKey = ServerConnection.getInstance().m_registryAccess.getItemString("\\RVS\\Confman2\\CARP\\ReplyCipherKey");
	
	String scope = ServerConnection.getInstance().m_registryAccess.getItemString("\\RVS\\Confman2\\System\\DefaultScope");
	// If the registry has no default scope, this fixed scope name is looked up instead. A scope
	// that is not found yields null, and then the buttons get no media.
	if ((scope == null) || (scope.length() == 0)) {
	    scope = "Local TTL Scope (TTL 16)";
	}
	SAP_Scope foundScope = ServerConnection.getInstance().m_sessDirServer.getScope(scope);

        for(int i=0;i<allServices.length;i++) 
	{
	    Vector properties = allServices[i].getProperties();
	    StringProperty name_property = (StringProperty) IProperty.find(properties,"DSNAME");
	    StringProperty type_property = (StringProperty) IProperty.find(properties,"DSTYPE");

	    if ((type_property != null) && (name_property != null)) {
		// Only services typed "ADR" that also have a name are searched; all others are skipped.
		if (type_property.getValue().equals("ADR")) {
		    String serviceName = name_property.getValue();
		    DirectoryServiceGate dsg = adrBookServer.getService(serviceName);
		    if (dsg != null) {
			    // Logs in with empty user name and password; a service that returns no session is
			    // skipped silently.
			    DirectoryService dsServer = dsg.login("","");
			    if (dsServer != null) {
				CAddress result[] = dsServer.lookupAddress(strategy);
				for (int r = 0; r < result.length; r++) {
				    SpeedDialButton sbd = new SpeedDialButton(this,result[r],medias,foundScope);
				    boolean found = false;
				    // Duplicates are judged by display name only, so the first entry found with a
				    // given name wins and later ones are dropped.
				    for (int b = 0; (!found) && (b < m_speedButtons.size()); b++) {
					found = sbd.m_name.equals(((SpeedDialButton)m_speedButtons.elementAt(b)).m_name);
				    }
				    if (!found) {
					m_speedButtons.addElement(sbd);
				    }
				}
			    }
		    }
		}
	    }
	}
	
	TableLayout tab = new TableLayout(0,1);
	JPanel store = new JPanel(tab);
	store.add(Box.createVerticalGlue());

	// Columns are the floor of the square root of the button count. For example, 10 buttons give 3
	// columns and 4 rows, and 1 to 3 buttons give a single column.
	int cols = (int)Math.sqrt(m_speedButtons.size());
	if (cols != 0) {
	    TableLayout ttab = new TableLayout(0,cols);
	    Container ttable = new JPanel(ttab);
	    for (int i = 0; i < m_speedButtons.size(); i++) {
		ttable.add((JButton)(m_speedButtons.elementAt(i)));
	    }
	    
	    store.add(ttable);
	} else {
	    store.add(new JLabel("No Speed Dial Buttons available."));
	    store.add(new JLabel("Use Addressbook to configure."));
	}
	store.add(Box.createVerticalGlue());

	// Rows 0 and 2 are set to stretch; with the button grid shown these are the glue rows around
	// it, while with the empty message row 2 is the second label.
	tab.rowFill.Set(0,true);
	tab.rowFill.Set(2,true);
	
	store.setBorder(new TitledBorder("Speed Dial Buttons"));
	add("Center",store);
	
	Container bottom = new JPanel(new TableLayout(0,1));
	bottom.add(new JLabel("Your contact:"));
	// Shows the caller identity from the wizard, the same mail address that goes into the
	// quick-call subject and description.
	bottom.add(new JLabel("Name: " + m_parentWizard.m_firstname + " " + m_parentWizard.m_lastname));
	bottom.add(new JLabel("Email: " + m_parentWizard.m_mailaddress));
	add("South",bottom);
    }
    
}
