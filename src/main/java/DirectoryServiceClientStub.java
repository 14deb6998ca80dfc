/*
 * Forwards lookups, registrations, deletions and saving for one logged-in directory service to the
 * core; getErrorCode and getErrorDescr fetch the service's error details.
 */
import rvs.roi.ClientStub;
import rvs.roi.NetworkHandler;
import rvs.roi.ObjectRef;

/**
 * Client stub of a logged in directory service the core handed back.
 */
public class DirectoryServiceClientStub extends ClientStub implements DirectoryService {

	public DirectoryServiceClientStub(NetworkHandler net, ObjectRef ref) {
		super(net, ref);
	}

	/**
	 * The example address is sent whole, and the answer is cast to an address array.
	 */
	public CAddress[] lookupAddress(CAddress example) {
		return (CAddress[]) call("lookupAddress", example);
	}

	public boolean registerAddress(CAddress address) {
		return callBoolean("registerAddress", address);
	}

	public boolean deleteAddress(CAddress address) {
		return callBoolean("deleteAddress", address);
	}

	public boolean save() {
		return callBoolean("save");
	}

	public int getErrorCode() {
		return callInt("getErrorCode");
	}

	public String getErrorDescr() {
		return (String) call("getErrorDescr");
	}
}
