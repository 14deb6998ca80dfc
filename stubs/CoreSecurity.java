/*
 * Stand-in for the Confman core system's security API (the core is not available):
 * the DES domains (name, begin and end in seconds, key validity and overlap in
 * minutes, a generated DES key), kept in the file "desdomains" of the user's data
 * folder, one domain a line. Changes are kept until storeDESDomains writes them;
 * export and import use the same lines.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.crypto.KeyGenerator;

public class CoreSecurity {

	File m_file;
	/** the domains as String[] { name, begin, end, validity, overlap, key in hex } */
	Vector m_domains = new Vector();

	public CoreSecurity(File file) {
		m_file = file;
		if (file.exists())
			read(file);
	}

	public synchronized String[] getDESDomainList() {
		String[] names = new String[m_domains.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = ((String[]) m_domains.elementAt(i))[0];
		return names;
	}

	public void createDESDomain(String name, long begin, long end, int validity, int overlap) throws Exception {
		byte[] key = KeyGenerator.getInstance("DES").generateKey().getEncoded();
		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < key.length; i++)
			hex.append(String.format("%02x", key[i] & 0xff));
		put(new String[] { name, "" + begin, "" + end, "" + validity, "" + overlap, hex.toString() });
	}

	synchronized void put(String[] domain) {
		removeDESDomain(domain[0]);
		m_domains.addElement(domain);
	}

	public synchronized void removeDESDomain(String name) {
		for (int i = 0; i < m_domains.size(); i++)
			if (((String[]) m_domains.elementAt(i))[0].equals(name))
				m_domains.removeElementAt(i--);
	}

	public synchronized void exportDESDomain(String name, String file) throws IOException {
		Vector v = new Vector();
		for (int i = 0; i < m_domains.size(); i++)
			if (((String[]) m_domains.elementAt(i))[0].equals(name))
				v.addElement(m_domains.elementAt(i));
		write(v, new File(file));
	}

	public void importDESDomain(String file) {
		read(new File(file));
	}

	public synchronized void storeDESDomains() throws IOException {
		write(m_domains, m_file);
	}

	void read(File file) {
		try {
			BufferedReader in = new BufferedReader(new FileReader(file));
			for (String line; (line = in.readLine()) != null;) {
				String[] domain = line.split("\t");
				if (domain.length == 6)
					put(domain);
			}
			in.close();
		} catch (IOException e) {
			System.err.println("DES domains not read from " + file + ": " + e);
		}
	}

	static void write(Vector domains, File file) throws IOException {
		FileWriter out = new FileWriter(file);
		for (int i = 0; i < domains.size(); i++)
			out.write(String.join("\t", (String[]) domains.elementAt(i)) + "\n");
		out.close();
	}
}
