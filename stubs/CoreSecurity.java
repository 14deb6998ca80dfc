/*
 * Stand-in for the Confman core system's security API (the core is not available):
 * the DES domains, kept in a file of the user's data folder.
 */
import java.io.File;

public class CoreSecurity {

	File m_file;

	public CoreSecurity(File file) {
		m_file = file;
	}

	public String[] getDESDomainList() {
		return new String[0];
	}
}
