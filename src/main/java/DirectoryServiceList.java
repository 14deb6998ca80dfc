/**
 * The directory services (address books and LDAP directories) the core knows.
 */
public interface DirectoryServiceList {

	CDSProperties[] enumerateServices();

	DirectoryServiceGate getService(String name);

	boolean registerService(CDSProperties properties);

	boolean unregisterService(String name);
}
