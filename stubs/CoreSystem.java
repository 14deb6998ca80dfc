/*
 * Stand-in for the Confman core system `confman PORT SESSIONID` (a native program
 * of the maker, not available). It serves the objects the GUI looks up by name
 * (CoreAPI, RegistryAccess, MediaRegistry, DirectoryServiceList, SessionDirectory,
 * SecurityAPI, ConfCtrl) on PORT, to GUIs that know the session id. Its data
 * lives in the folder CONFMAN_HOME (default ~/.confman2).
 */
import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.MessageDigest;

import rvs.roi.ObjectRef;
import rvs.roi.RoiConnectionDispatcher;
import rvs.roi.ServerStub;

public class CoreSystem {

	static CoreSystem m_instance;

	File m_home;
	RoiConnectionDispatcher m_dispatcher;
	CoreRegistry m_registry;
	CoreMediaRegistry m_mediaRegistry;
	CoreDirectoryServiceList m_directories;
	CoreSessionDirectory m_sessionDirectory;
	CoreSecurity m_security;
	CoreConfCtrl m_confCtrl;
	boolean m_initialized;

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("usage: confman PORT SESSIONID");
			System.exit(1);
		}
		m_instance = new CoreSystem(Integer.parseInt(args[0]), args[1]);
		System.out.println("Confman core system serves on " + m_instance.m_dispatcher.getAddress());
	}

	CoreSystem(int port, String sessionId) throws Exception {
		String home = System.getenv("CONFMAN_HOME");
		m_home = new File(home != null && home.length() > 0 ? home : System.getProperty("user.home") + "/.confman2");
		m_home.mkdirs();
		File registryFile = new File(m_home, "registry");
		boolean first = !registryFile.exists();
		m_registry = new CoreRegistry(registryFile);
		if (first)
			m_registry.seed(m_home, System.getProperty("confman.icons", new File("icons").getAbsolutePath()));
		m_dispatcher = new RoiConnectionDispatcher(sessionKey(sessionId));
		m_mediaRegistry = new CoreMediaRegistry(m_registry);
		m_directories = new CoreDirectoryServiceList(this);
		m_sessionDirectory = new CoreSessionDirectory(this);
		m_security = new CoreSecurity(new File(m_home, "desdomains"));
		m_confCtrl = new CoreConfCtrl(this);
		serve("CoreAPI", this);
		serve("RegistryAccess", m_registry);
		serve("MediaRegistry", m_mediaRegistry);
		serve("DirectoryServiceList", m_directories);
		serve("SessionDirectory", m_sessionDirectory);
		serve("SecurityAPI", m_security);
		serve("ConfCtrl", m_confCtrl);
		m_dispatcher.addServer(null, port);
		m_initialized = true;
	}

	/** The key a GUI with this session id opens its connections with (see ServerConnection). */
	static long[] sessionKey(String sessionId) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(("Confman" + sessionId + "is great").getBytes());
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(md.digest()));
		return new long[] { dis.readLong(), dis.readLong() };
	}

	/** Registers obj as the object 0 of a new server stub under the name; a window's reference arrives as its client stub. */
	ServerStub serve(String name, Object obj) {
		ServerStub stub = new ServerStub(m_dispatcher) {
			protected Object fromWire(Object arg) {
				return (arg instanceof ObjectRef) ? new CoreUserClientStub(m_dispatcher, (ObjectRef) arg) : arg;
			}
		};
		m_dispatcher.register(stub, name);
		if (obj != null)
			stub.register(obj);
		return stub;
	}

	/** Serves obj under the remote type's name with the next id; a call that returns it hands out this reference. */
	synchronized ObjectRef export(String type, Object obj) {
		ServerStub stub = m_dispatcher.getStub(type);
		if (stub == null)
			stub = serve(type, null);
		return stub.register(obj);
	}

	public boolean waitUntilInitialized() {
		return m_initialized;
	}

	public String getLoginName() {
		String login = System.getenv("CONFMAN_LOGIN");
		return login != null && login.length() > 0 ? login : System.getProperty("user.name");
	}
}
