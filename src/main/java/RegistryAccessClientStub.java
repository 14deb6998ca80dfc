/*
 * Forwards reads, writes, listings and deletions of registry keys to the core, one remote call for
 * each method, and casts the results to the registry types.
 */
import rvs.roi.ClientStub;
import rvs.roi.NetworkHandler;
import rvs.roi.ObjectRef;

/**
 * Client stub of the core's RegistryAccess.
 */
public class RegistryAccessClientStub extends ClientStub implements RegistryAccess {

	public RegistryAccessClientStub(NetworkHandler net, ObjectRef ref) {
		super(net, ref);
	}

	public String getItemString(String key) {
		return (String) call("getItemString", key);
	}

	public int getItemInt(String key) {
		return callInt("getItemInt", key);
	}

	public RegistryEntry[] fillEntries(RegistryEntry[] entries) {
		// The cast to Object keeps the array a single argument, so a variable-argument call cannot
		// spread its entries as separate arguments.
		return (RegistryEntry[]) call("fillEntries", (Object) entries);
	}

	public void setEntries(RegistryEntry[] entries) {
		// Same single-argument cast as in fillEntries.
		call("setEntries", (Object) entries);
	}

	public void setItemString(String key, String value) {
		call("setItemString", key, value);
	}

	public RegistryEntry[] getEntries(String path) {
		return (RegistryEntry[]) call("getEntries", path);
	}

	public void delItem(String key) {
		call("delItem", key);
	}
}
