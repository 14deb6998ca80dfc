/*
 * Stand-in for the Confman core system's directory service list (the core is not
 * available): the services kept in the registry under
 * \RVS\Confman2\System\DirectoryServices\<DSNAME>\<property>.
 */
public class CoreDirectoryServiceList implements DirectoryServiceList {

	CoreSystem m_core;

	public CoreDirectoryServiceList(CoreSystem core) {
		m_core = core;
	}

	public CDSProperties[] enumerateServices() {
		return new CDSProperties[0];
	}

	public DirectoryServiceGate getService(String name) {
		return null;
	}

	public boolean registerService(CDSProperties properties) {
		return false;
	}

	public boolean unregisterService(String name) {
		return false;
	}
}
