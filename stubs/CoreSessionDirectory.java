/*
 * Stand-in for the Confman core system's MBone session directory (the core is not
 * available). The SAP scopes come from the registry
 * (\RVS\Confman2\System\Scopes\<region>\<scope>\{SAPAddr,Port,BaseAddr,Netmask,TTL})
 * and are read again when the listeners are restarted.
 * The multicast SAP network is played by a folder shared by every core on this machine
 * (CONFMAN_SAP_DIR, default <java.io.tmpdir>/confman-sap); no packet leaves the machine.
 * An announcement is one file there holding the session description and its scope;
 * a core hears the announcements made to the SAP address and port of one of its scopes
 * while its listeners run.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CoreSessionDirectory {

	static final String SCOPES = "\\RVS\\Confman2\\System\\Scopes";
	static final String USER = "\\RVS\\Confman2\\User\\";
	/** seconds from 1900 (NTP, as SDP times are) to 1970 */
	static final long NTP_OFFSET = 2208988800L;

	CoreSystem m_core;
	SAP_Scope[] m_scopes;
	File m_dir;
	boolean m_listening = true;
	/** sessions removed from this directory: key -> the version removed; a newer announcement shows again */
	Hashtable m_deleted = new Hashtable();

	public CoreSessionDirectory(CoreSystem core) {
		m_core = core;
		m_scopes = readScopes();
		String dir = System.getenv("CONFMAN_SAP_DIR");
		m_dir = new File(dir != null && dir.length() > 0 ? dir : System.getProperty("java.io.tmpdir") + "/confman-sap");
		m_dir.mkdirs();
	}

	SAP_Scope[] readScopes() {
		CoreRegistry r = m_core.m_registry;
		Vector v = new Vector();
		RegistryEntry[] regions = r.getEntries(SCOPES);
		// the scopes of the region the configuration chose
		String region = r.getItemString("\\RVS\\Confman2\\System\\DefaultScopeRegion");
		for (int i = 0; i < regions.length; i++) {
			if (region.length() > 0 && !regions[i].m_path.equals(SCOPES + "\\" + region))
				continue;
			RegistryEntry[] scopes = r.getEntries(regions[i].m_path);
			for (int j = 0; j < scopes.length; j++) {
				String p = scopes[j].m_path;
				v.addElement(new SAP_Scope(p.substring(p.lastIndexOf('\\') + 1), r.getItemString(p + "\\SAPAddr"),
						r.getItemInt(p + "\\Port"), r.getItemString(p + "\\BaseAddr"), r.getItemString(p + "\\Netmask"),
						r.getItemInt(p + "\\TTL")));
			}
		}
		SAP_Scope[] a = new SAP_Scope[v.size()];
		v.copyInto(a);
		return a;
	}

	File file(String key) {
		return new File(m_dir, URLEncoder.encode(key, StandardCharsets.UTF_8) + ".sap");
	}

	/** The announcement in the file: { description, scope }, or null. */
	Object[] read(File f) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
			try {
				return new Object[] { in.readObject(), in.readObject() };
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** Whether one of the running listeners gets announcements made in the scope. */
	boolean heard(SAP_Scope scope) {
		for (int i = 0; m_listening && scope != null && i < m_scopes.length; i++)
			if (m_scopes[i].m_sapAddress.equals(scope.m_sapAddress) && m_scopes[i].m_port == scope.m_port)
				return true;
		return false;
	}

	public synchronized SDPSessionDescription[] getSessions() {
		Vector v = new Vector();
		File[] files = m_dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			Object[] a = files[i].getName().endsWith(".sap") ? read(files[i]) : null;
			if (a == null || !heard((SAP_Scope) a[1]))
				continue;
			SDPSessionDescription desc = (SDPSessionDescription) a[0];
			Long deleted = (Long) m_deleted.get(desc.genKey());
			if (deleted == null || deleted.longValue() < desc.m_versionNumber)
				v.addElement(desc);
		}
		SDPSessionDescription[] r = new SDPSessionDescription[v.size()];
		v.copyInto(r);
		return r;
	}

	/** Announces the session in the scope, in place of an earlier announcement of it. */
	public synchronized void announce(SDPSessionDescription desc, SAP_Scope scope) {
		m_deleted.remove(desc.genKey());
		for (int i = 0; desc.m_media != null && i < desc.m_media.length; i++)
			if (desc.m_media[i].m_portCount < 1)
				desc.m_media[i].m_portCount = 1; // SDP text can't carry fewer: "m=audio 25146 RTP/AVP 3" is one port
		try {
			File tmp = File.createTempFile("announce", ".tmp", m_dir);
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp));
			out.writeObject(desc);
			out.writeObject(scope);
			out.close();
			Files.move(tmp.toPath(), file(desc.genKey()).toPath(), StandardCopyOption.REPLACE_EXISTING,
					StandardCopyOption.ATOMIC_MOVE);
		} catch (Exception e) {
			System.err.println("Session not announced: " + e);
		}
	}

	/** Ends this user's announcement of the session. */
	public synchronized void announceDelete(String key) {
		Object[] a = read(file(key));
		if (a != null && ((SDPSessionDescription) a[0]).m_owner.equals(m_core.getLoginName()))
			file(key).delete();
	}

	/** Removes the session from this directory until it is announced anew. */
	public synchronized void deleteEntry(String key) {
		Object[] a = read(file(key));
		if (a != null)
			m_deleted.put(key, Long.valueOf(((SDPSessionDescription) a[0]).m_versionNumber));
	}

	public synchronized SAP_Scope[] getScopes() {
		return m_scopes;
	}

	public synchronized SAP_Scope getScope(String name) {
		for (int i = 0; i < m_scopes.length; i++)
			if (m_scopes[i].m_name.equals(name))
				return m_scopes[i];
		return null;
	}

	/** The scope the session was announced in, or null. */
	public SAP_Scope getSessionScope(String key) {
		Object[] a = read(file(key));
		return a == null ? null : (SAP_Scope) a[1];
	}

	/** Builds a conference of this user with the session's media and times and hands it to the GUI. */
	public void join(String key) {
		Object[] a = read(file(key));
		if (a == null)
			return;
		SDPSessionDescription desc = (SDPSessionDescription) a[0];
		CoreRegistry r = m_core.m_registry;
		CMember me = new CMember();
		me.m_thatsMe = true;
		me.m_identifier = r.getItemString(USER + "MailAddress");
		me.m_firstName = r.getItemString(USER + "FirstName");
		me.m_lastName = r.getItemString(USER + "LastName");
		CConfman1Address host = new CConfman1Address();
		host.setPriority(1);
		host.m_host = "127.0.0.1";
		host.m_port = r.getItemInt(USER + "Confman1Port");
		me.m_confAddress.addElement(host);
		CMemberList members = new CMemberList();
		members.m_memberList.addElement(me);
		CMediaList medias = new CMediaList();
		for (int i = 0; i < desc.m_media.length; i++) {
			SDP_media m = desc.m_media[i];
			SDP_address adr = m.m_address != null ? m.m_address : desc.m_address;
			CMedia media = new CMedia();
			media.m_media = m.m_media;
			media.m_protocol = m.m_protocol;
			media.m_format = m.getFormatString(0);
			media.m_confAddress = adr.m_address;
			media.m_confPort = m.m_port;
			media.m_confTTL = adr.m_ttl;
			medias.m_mediaList.addElement(media);
		}
		SDP_time t = desc.m_times != null && desc.m_times.length > 0 ? desc.m_times[0] : new SDP_time();
		long start = t.m_startTime == 0 ? 0 : t.m_startTime - NTP_OFFSET;
		long duration = t.m_activeDuration > 0 ? t.m_activeDuration : t.m_stopTime == 0 ? 0 : t.m_stopTime - t.m_startTime;
		Conference c = m_core.m_confCtrl.create(members, medias);
		c.setParameter("title", desc.m_name);
		c.setParameter("starttime", Long.toString(start));
		c.setParameter("duration", Long.toString(duration));
		for (Enumeration e = m_core.m_confCtrl.m_userClients.elements(); e.hasMoreElements();)
			((CC_UserClient) e.nextElement()).startCallIndication(c);
	}

	public synchronized void stopAllListeners() {
		m_listening = false;
	}

	public synchronized void startAllListeners() {
		m_scopes = readScopes();
		m_listening = true;
	}
}
