/*
 * Stand-in for the Confman core system (not available): the gate to one directory
 * service; login opens its local address book (DSTYPE ADR, one book a file in
 * the core) or its LDAP directory.
 */
import rvs.roi.ObjectRef;
import rvs.roi.Referenceable;

public class CoreDirectoryGate implements DirectoryServiceGate, Referenceable {

	CoreSystem m_core;
	String m_name;
	String m_error = "";
	ObjectRef m_ref;

	public CoreDirectoryGate(CoreSystem core, String name) {
		m_core = core;
		m_name = name;
	}

	public synchronized ObjectRef getObjectRef() {
		if (m_ref == null)
			m_ref = m_core.export("DirectoryServiceGate", this);
		return m_ref;
	}

	public String getName() {
		return m_name;
	}

	/** As the registry holds them now (a password saved after the first login included). */
	public CDSProperties getProperties() {
		return m_core.m_directories.read(CoreDirectoryServiceList.SERVICES + "\\" + m_name);
	}

	String property(CDSProperties properties, String name) {
		IProperty p = IProperty.find(properties.getProperties(), name);
		if (p instanceof IntProperty)
			return Integer.toString(((IntProperty) p).getValue());
		return p == null ? null : ((StringProperty) p).getValue();
	}

	public DirectoryService login(String login, String password) {
		CDSProperties p = getProperties();
		String type = property(p, "DSTYPE");
		if ("ADR".equals(type)) {
			CoreAddressBook book = new CoreAddressBook(m_core, property(p, "DSADRFILE"));
			if (m_core.m_directories.m_books.containsKey(book.m_file))
				return (CoreAddressBook) m_core.m_directories.m_books.get(book.m_file);
			if (book.load()) {
				m_core.m_directories.m_books.put(book.m_file, book);
				return book;
			}
			m_error = book.getErrorDescr();
			return null;
		}
		if ("LDAP".equals(type)) {
			CoreLdapDirectory dir = new CoreLdapDirectory(m_core, m_name, property(p, "LDAP_HOSTNAME"),
					property(p, "LDAP_PORT"), property(p, "LDAP_BASE"), login, password);
			if (dir.connect())
				return dir;
			m_error = dir.getErrorDescr();
			return null;
		}
		m_error = "Unknown directory service type " + type;
		return null;
	}

	public String getErrorDescr() {
		return m_error;
	}
}
