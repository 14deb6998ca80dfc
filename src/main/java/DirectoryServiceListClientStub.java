/*
 * Forwards the core's list of directory services: enumerating their property sets, registering and
 * unregistering them, and fetching one by name.
 */
import rvs.roi.ClientStub;
import rvs.roi.NetworkHandler;
import rvs.roi.ObjectRef;

/**
 * Client stub of the core's DirectoryServiceList.
 */
public class DirectoryServiceListClientStub extends ClientStub implements DirectoryServiceList {

	public DirectoryServiceListClientStub(NetworkHandler net, ObjectRef ref) {
		super(net, ref);
	}

	public CDSProperties[] enumerateServices() {
		return (CDSProperties[]) call("enumerateServices");
	}

	public DirectoryServiceGate getService(String name) {
		// A null reference is returned as null; any other reference becomes a
		// DirectoryServiceGateClientStub that shares m_net.
		ObjectRef ref = (ObjectRef) call("getService", name);
		return ref == null ? null : new DirectoryServiceGateClientStub(m_net, ref);
	}

	public boolean registerService(CDSProperties properties) {
		return callBoolean("registerService", properties);
	}

	public boolean unregisterService(String name) {
		return callBoolean("unregisterService", name);
	}
}
