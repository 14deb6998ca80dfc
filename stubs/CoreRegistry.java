/*
 * Stand-in for the Confman core system's registry (the core is not available):
 * string and int items under keys like \RVS\Confman2\User\MailAddress, kept in
 * the file "registry" of the user's data folder.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

public class CoreRegistry implements RegistryAccess {

	File m_file;
	/** path -> "s" + string or "i" + int */
	Properties m_items = new Properties();

	public CoreRegistry(File file) throws IOException {
		m_file = file;
		if (file.exists()) {
			FileInputStream in = new FileInputStream(file);
			m_items.load(in);
			in.close();
		}
	}

	synchronized void store() {
		try {
			FileOutputStream out = new FileOutputStream(m_file);
			m_items.store(out, "Confman core registry");
			out.close();
		} catch (IOException e) {
			System.err.println("Registry not saved: " + e);
		}
	}

	public synchronized RegistryItem getItem(String key) {
		String v = m_items.getProperty(key);
		if (v == null)
			return null;
		return v.charAt(0) == 'i' ? new RegistryItem(Integer.parseInt(v.substring(1))) : new RegistryItem(v.substring(1));
	}

	public synchronized void setItem(String key, RegistryItem item) {
		m_items.setProperty(key, item.m_isInt ? "i" + item.m_int : "s" + item.m_string);
	}

	public String getItemString(String key) {
		RegistryItem item = getItem(key);
		return item == null ? "" : item.getStringValue();
	}

	public int getItemInt(String key) {
		RegistryItem item = getItem(key);
		if (item == null)
			return 0;
		try {
			return item.m_isInt ? item.m_int : Integer.parseInt(item.m_string.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public RegistryEntry[] fillEntries(RegistryEntry[] entries) {
		for (int i = 0; i < entries.length; i++)
			if (entries[i] != null)
				entries[i].m_item = getItem(entries[i].m_path);
		return entries;
	}

	public void setEntries(RegistryEntry[] entries) {
		for (int i = 0; i < entries.length; i++)
			if (entries[i] != null && entries[i].m_item != null)
				setItem(entries[i].m_path, entries[i].m_item);
		store();
	}

	public void setItemString(String key, String value) {
		setItem(key, new RegistryItem(value));
		store();
	}

	public synchronized RegistryEntry[] getEntries(String path) {
		String prefix = path + "\\";
		TreeSet names = new TreeSet();
		for (Enumeration e = m_items.propertyNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (key.startsWith(prefix)) {
				int end = key.indexOf('\\', prefix.length());
				names.add(end < 0 ? key : key.substring(0, end));
			}
		}
		Vector v = new Vector();
		for (java.util.Iterator i = names.iterator(); i.hasNext();) {
			String key = (String) i.next();
			v.addElement(new RegistryEntry(key, getItem(key)));
		}
		RegistryEntry[] r = new RegistryEntry[v.size()];
		v.copyInto(r);
		return r;
	}

	public synchronized void delItem(String key) {
		for (Enumeration e = m_items.propertyNames(); e.hasMoreElements();) {
			String k = (String) e.nextElement();
			if (k.equals(key) || k.startsWith(key + "\\"))
				m_items.remove(k);
		}
		store();
	}

	/** What an installation holds before the first start. */
	void seed(File home, String iconPath) {
		String sys = "\\RVS\\Confman2\\System\\";
		setItem(sys + "IconPath", new RegistryItem(iconPath));
		setItem(sys + "ConfmanHome", new RegistryItem(home.getPath()));
		setItem(sys + "NetscapePath", new RegistryItem("xdg-open"));
		setItem(sys + "ManualUrl", new RegistryItem(System.getProperty("confman.manual", "README.md")));
		String scopes = sys + "Scopes\\Local\\";
		seedScope(scopes + "Local TTL Scope (TTL 16)", "224.2.127.254", "224.2.128.0", "255.255.128.0", "16");
		seedScope(scopes + "Site Local Scope (TTL 63)", "224.2.127.254", "224.2.128.0", "255.255.128.0", "63");
		seedScope(scopes + "Administrative Scope", "239.255.255.255", "239.255.0.0", "255.255.0.0", "127");
		setItem(sys + "DefaultScopeRegion", new RegistryItem("Local"));
		setItem(sys + "DefaultScope", new RegistryItem("Local TTL Scope (TTL 16)"));
		setItem("\\RVS\\Confman2\\User\\LastCalled", new RegistryItem("Last called"));
		setItem("\\RVS\\Confman2\\User\\MaxLastCalledEntries", new RegistryItem(10));
		setItem("\\RVS\\Confman2\\User\\Confman1Port", new RegistryItem(confman1Port()));
		seedMedia("audio", "RTP", "PCMU", "vat", "vat");
		seedMedia("video", "RTP", "H261", "vic", "vic");
		seedMedia("whiteboard", "UDP", "wb", "wb", "wb");
		String book = sys + "DirectoryServices\\Phone book\\";
		setItem(book + "DSNAME", new RegistryItem("Phone book"));
		setItem(book + "DSTYPE", new RegistryItem("ADR"));
		setItem(book + "DSADRFILE", new RegistryItem(new File(home, "phonebook.adb").getPath()));
		String ldap = sys + "DirectoryServices\\LDAP directory\\";
		setItem(ldap + "DSNAME", new RegistryItem("LDAP directory"));
		setItem(ldap + "DSTYPE", new RegistryItem("LDAP"));
		setItem(ldap + "LDAP_HOSTNAME", new RegistryItem("127.0.0.1"));
		setItem(ldap + "LDAP_PORT", new RegistryItem(389));
		setItem(ldap + "LDAP_BASE", new RegistryItem("o=Confman"));
		store();
	}

	/** The port of this user's Confman1 tool server: the setting CONFMAN1_PORT, default 5001. */
	static int confman1Port() {
		String port = System.getenv("CONFMAN1_PORT");
		return port != null && port.length() > 0 ? Integer.parseInt(port) : 5001;
	}

	void seedScope(String path, String sapAddr, String base, String netmask, String ttl) {
		setItem(path + "\\SAPAddr", new RegistryItem(sapAddr));
		setItem(path + "\\Port", new RegistryItem("9875"));
		setItem(path + "\\BaseAddr", new RegistryItem(base));
		setItem(path + "\\Netmask", new RegistryItem(netmask));
		setItem(path + "\\TTL", new RegistryItem(ttl));
	}

	void seedMedia(String media, String proto, String format, String name, String tool) {
		String path = "\\RVS\\Confman2\\Media\\" + media + "\\" + proto + "\\" + format + "\\" + name;
		setItem(path + "\\ToolName", new RegistryItem(tool));
		setItem(path + "\\Flags", new RegistryItem(""));
		setItem(path + "\\EncKey", new RegistryItem(""));
		setItem(path + "\\Priority", new RegistryItem(1));
		setItem(path + "\\Default", new RegistryItem(1));
	}
}
