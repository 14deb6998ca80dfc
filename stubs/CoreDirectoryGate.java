/*
 * Stand-in for the Confman core system (not available): the gate to one directory
 * service; login opens its local address book (DSTYPE ADR) or its LDAP directory.
 */
import rvs.roi.ObjectRef;
import rvs.roi.Referenceable;

public class CoreDirectoryGate implements DirectoryServiceGate, Referenceable {

	CoreSystem m_core;
	String m_name;
	CDSProperties m_properties;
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

	public CDSProperties getProperties() {
		return m_properties;
	}

	String property(String name) {
		IProperty p = IProperty.find(m_properties.getProperties(), name);
		if (p instanceof IntProperty)
			return Integer.toString(((IntProperty) p).getValue());
		return p == null ? null : ((StringProperty) p).getValue();
	}

	public DirectoryService login(String login, String password) {
		if ("ADR".equals(property("DSTYPE"))) {
			CoreAddressBook book = new CoreAddressBook(m_core, property("DSADRFILE"));
			if (book.load())
				return book;
			m_error = book.getErrorDescr();
			return null;
		}
		m_error = "Unknown directory service type " + property("DSTYPE");
		return null;
	}

	public String getErrorDescr() {
		return m_error;
	}
}
