/**
 * The entry to one directory service: its properties and the login.
 */
public interface DirectoryServiceGate {

	String getName();

	CDSProperties getProperties();

	/** The logged in service, or null (see getErrorDescr). */
	DirectoryService login(String login, String password);

	/**
	 * Read after login has returned null; the test logs in with an empty login and password.
	 */
	String getErrorDescr();
}
