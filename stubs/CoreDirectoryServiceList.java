/*
 * Stand-in for the Confman core system's directory service list (the core is not
 * available): the services kept in the registry under
 * \RVS\Confman2\System\DirectoryServices\<DSNAME>\<property>.
 */
import java.util.Hashtable;
import java.util.Vector;

public class CoreDirectoryServiceList implements DirectoryServiceList {

	static final String SERVICES = "\\RVS\\Confman2\\System\\DirectoryServices";

	CoreSystem m_core;
	/** the gates handed out, by name */
	Hashtable m_gates = new Hashtable();
	/** the local address books (CoreAddressBook) opened, by file: each login to one file shares its book */
	Hashtable m_books = new Hashtable();

	public CoreDirectoryServiceList(CoreSystem core) {
		m_core = core;
	}

	public CDSProperties[] enumerateServices() {
		RegistryEntry[] names = m_core.m_registry.getEntries(SERVICES);
		CDSProperties[] r = new CDSProperties[names.length];
		for (int i = 0; i < names.length; i++)
			r[i] = read(names[i].m_path);
		return r;
	}

	CDSProperties read(String path) {
		CDSProperties p = new CDSProperties();
		RegistryEntry[] items = m_core.m_registry.getEntries(path);
		for (int i = 0; i < items.length; i++) {
			IProperty prop;
			if (items[i].m_item.m_isInt) {
				prop = new IntProperty();
				((IntProperty) prop).setValue(items[i].m_item.m_int);
			} else {
				prop = new StringProperty();
				((StringProperty) prop).setValue(items[i].m_item.m_string);
			}
			prop.setName(items[i].m_path.substring(path.length() + 1));
			p.getProperties().addElement(prop);
		}
		return p;
	}

	public synchronized DirectoryServiceGate getService(String name) {
		String path = SERVICES + "\\" + name;
		if (m_core.m_registry.getEntries(path).length == 0)
			return null;
		CoreDirectoryGate gate = (CoreDirectoryGate) m_gates.get(name);
		if (gate == null) {
			gate = new CoreDirectoryGate(m_core, name);
			m_gates.put(name, gate);
		}
		return gate;
	}

	public synchronized boolean registerService(CDSProperties properties) {
		StringProperty name = (StringProperty) IProperty.find(properties.getProperties(), "DSNAME");
		if (name == null || name.getValue() == null || name.getValue().length() == 0)
			return false;
		String path = SERVICES + "\\" + name.getValue();
		m_core.m_registry.delItem(path);
		Vector props = properties.getProperties();
		RegistryEntry[] entries = new RegistryEntry[props.size()];
		for (int i = 0; i < entries.length; i++) {
			IProperty p = (IProperty) props.elementAt(i);
			RegistryItem item = p.getType() == IProperty.INT ? new RegistryItem(((IntProperty) p).getValue())
					: new RegistryItem(((StringProperty) p).getValue() == null ? "" : ((StringProperty) p).getValue());
			entries[i] = new RegistryEntry(path + "\\" + p.getName(), item);
		}
		m_core.m_registry.setEntries(entries);
		m_gates.remove(name.getValue());
		return true;
	}

	public synchronized boolean unregisterService(String name) {
		m_gates.remove(name);
		m_core.m_registry.delItem(SERVICES + "\\" + name);
		return true;
	}
}
