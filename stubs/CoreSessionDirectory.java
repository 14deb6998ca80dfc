/*
 * Stand-in for the Confman core system's MBone session directory (the core is not
 * available).
 */
public class CoreSessionDirectory {

	CoreSystem m_core;

	public CoreSessionDirectory(CoreSystem core) {
		m_core = core;
	}

	public SDPSessionDescription[] getSessions() {
		return new SDPSessionDescription[0];
	}

	public SAP_Scope[] getScopes() {
		return new SAP_Scope[0];
	}

	public SAP_Scope getScope(String name) {
		return null;
	}

	public void stopAllListeners() {
	}

	public void startAllListeners() {
	}
}
