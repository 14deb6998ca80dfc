/**
 * Receives the address rebuilt from the edit form when the user confirms it.
 */
public interface AddressListener {

	void addressChanged(CAddress address);
}
