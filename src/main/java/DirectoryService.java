/**
 * A directory service after login: its addresses.
 */
public interface DirectoryService {

	/** The addresses that have every property of the example (null: all). */
	CAddress[] lookupAddress(CAddress example);

	/**
	 * Reports success as a boolean; the test registers its addresses and then calls save.
	 */
	boolean registerAddress(CAddress address);

	boolean deleteAddress(CAddress address);

	boolean save();

	int getErrorCode();

	String getErrorDescr();
}
