/*
 * Stand-in for the Confman core system's MBone session directory (the core is not
 * available). The SAP scopes come from the registry
 * (\RVS\Confman2\System\Scopes\<region>\<scope>\{SAPAddr,Port,BaseAddr,Netmask,TTL})
 * and are read again when the listeners are restarted.
 */
import java.util.Vector;

public class CoreSessionDirectory {

	static final String SCOPES = "\\RVS\\Confman2\\System\\Scopes";

	CoreSystem m_core;
	SAP_Scope[] m_scopes;

	public CoreSessionDirectory(CoreSystem core) {
		m_core = core;
		m_scopes = readScopes();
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

	public SDPSessionDescription[] getSessions() {
		return new SDPSessionDescription[0];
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

	public void stopAllListeners() {
	}

	public synchronized void startAllListeners() {
		m_scopes = readScopes();
	}
}
