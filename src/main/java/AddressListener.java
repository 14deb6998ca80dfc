public interface AddressListener {

	void addressChanged(CAddress caddress);
}
