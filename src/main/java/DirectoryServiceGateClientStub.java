/*
 * Forwards calls to one directory service gate; login is how a usable DirectoryService is obtained
 * from it.
 */
import rvs.roi.ClientStub;
import rvs.roi.NetworkHandler;
import rvs.roi.ObjectRef;

/**
 * Client stub of a directory service gate the core handed back.
 */
public class DirectoryServiceGateClientStub extends ClientStub implements DirectoryServiceGate {

	public DirectoryServiceGateClientStub(NetworkHandler net, ObjectRef ref) {
		super(net, ref);
	}

	public String getName() {
		return (String) call("getName");
	}

	public CDSProperties getProperties() {
		return (CDSProperties) call("getProperties");
	}

	public DirectoryService login(String login, String password) {
		// The core answers with a reference: null stays null, and anything else is wrapped in a
		// DirectoryServiceClientStub on this stub's network handler m_net.
		ObjectRef ref = (ObjectRef) call("login", login, password);
		return ref == null ? null : new DirectoryServiceClientStub(m_net, ref);
	}

	public String getErrorDescr() {
		return (String) call("getErrorDescr");
	}
}
