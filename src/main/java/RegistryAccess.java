/**
 * The core's registry: string and int items under keys like
 * \RVS\Confman2\User\MailAddress.
 */
public interface RegistryAccess {

	/** The item's string, "" when the key is missing. */
	String getItemString(String key);

	/** The item's int, 0 when the key is missing. */
	int getItemInt(String key);

	/** Fills each entry's m_item, null when its key is missing. */
	RegistryEntry[] fillEntries(RegistryEntry[] entries);

	void setEntries(RegistryEntry[] entries);

	void setItemString(String key, String value);

	/** The keys directly below the path. */
	RegistryEntry[] getEntries(String path);

	/** Deletes the key and all keys below it. */
	void delItem(String key);
}
