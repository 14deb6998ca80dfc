/*
 * Forwards management of DES domains to the core: listing, creating, removing, exporting to a
 * file, importing from one and storing them.
 */
import rvs.roi.ClientStub;
import rvs.roi.NetworkHandler;
import rvs.roi.ObjectRef;

/**
 * Client stub of the core's SecurityAPI (the DES domains).
 */
public class SecurityAPIClientStub extends ClientStub {

	public SecurityAPIClientStub(NetworkHandler net, ObjectRef ref) {
		super(net, ref);
	}

	public String[] getDESDomainList() {
		return (String[]) call("getDESDomainList");
	}

	public void createDESDomain(String name, long begin, long end, int validity, int overlap) {
		// The long bounds and the int validity and overlap are boxed with Long.valueOf and
		// Integer.valueOf so that all five are passed to call as objects.
		call("createDESDomain", name, Long.valueOf(begin), Long.valueOf(end), Integer.valueOf(validity), Integer.valueOf(overlap));
	}

	public void removeDESDomain(String name) {
		call("removeDESDomain", name);
	}

	public void exportDESDomain(String name, String file) {
		call("exportDESDomain", name, file);
	}

	public void importDESDomain(String file) {
		call("importDESDomain", file);
	}

	public void storeDESDomains() {
		call("storeDESDomains");
	}
}
