/*
 * Forwards the core's session directory. It fetches the known session descriptions, announces or
 * withdraws sessions, deletes or joins entries by key, looks up SAP scopes, and stops or starts
 * all listeners.
 */
import rvs.roi.ClientStub;
import rvs.roi.NetworkHandler;
import rvs.roi.ObjectRef;

/**
 * Client stub of the core's SessionDirectory (the MBone sessions).
 */
public class SessionDirectoryClientStub extends ClientStub {

	public SessionDirectoryClientStub(NetworkHandler net, ObjectRef ref) {
		super(net, ref);
	}

	public SDPSessionDescription[] getSessions() {
		// Session descriptions and scopes come back as values cast straight to their types, not as
		// references wrapped in a stub.
		return (SDPSessionDescription[]) call("getSessions");
	}

	public void announce(SDPSessionDescription desc, SAP_Scope scope) {
		call("announce", desc, scope);
	}

	public void announceDelete(String key) {
		call("announceDelete", key);
	}

	public void deleteEntry(String key) {
		call("deleteEntry", key);
	}

	public SAP_Scope[] getScopes() {
		return (SAP_Scope[]) call("getScopes");
	}

	public SAP_Scope getScope(String name) {
		return (SAP_Scope) call("getScope", name);
	}

	public SAP_Scope getSessionScope(String key) {
		return (SAP_Scope) call("getSessionScope", key);
	}

	public void join(String key) {
		call("join", key);
	}

	public void stopAllListeners() {
		call("stopAllListeners");
	}

	public void startAllListeners() {
		call("startAllListeners");
	}
}
