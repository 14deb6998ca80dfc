/*
 * Stand-in for the Confman core system (not available): a local address book,
 * the addresses (CAddress) kept in one file.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import rvs.roi.ObjectRef;
import rvs.roi.Referenceable;

public class CoreAddressBook implements DirectoryService, Referenceable {

	CoreSystem m_core;
	File m_file;
	Vector m_addresses = new Vector();
	int m_errorCode;
	String m_error = "";
	ObjectRef m_ref;

	public CoreAddressBook(CoreSystem core, String file) {
		m_core = core;
		m_file = new File(file == null ? "" : file);
	}

	public synchronized ObjectRef getObjectRef() {
		if (m_ref == null)
			m_ref = m_core.export("DirectoryService", this);
		return m_ref;
	}

	/** Reads the file; a file that isn't there yet is an empty book. */
	boolean load() {
		if (!m_file.exists())
			return true;
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(m_file));
			m_addresses = (Vector) in.readObject();
			in.close();
			return true;
		} catch (Exception e) {
			return fail("Can't read " + m_file + ": " + e.getMessage());
		}
	}

	boolean fail(String error) {
		m_errorCode = 1;
		m_error = error;
		return false;
	}

	/** The addresses that have each property of the example, containing its value when it has one (null: all). */
	public synchronized CAddress[] lookupAddress(CAddress example) {
		m_errorCode = 0;
		Vector found = new Vector();
		for (int i = 0; i < m_addresses.size(); i++) {
			CAddress a = (CAddress) m_addresses.elementAt(i);
			if (example == null || matches(a, example))
				found.addElement(a);
		}
		CAddress[] r = new CAddress[found.size()];
		found.copyInto(r);
		return r;
	}

	static boolean matches(CAddress a, CAddress example) {
		Vector props = example.getProperties();
		for (int i = 0; i < props.size(); i++) {
			IProperty want = (IProperty) props.elementAt(i);
			IProperty have = IProperty.find(a.getProperties(), want.getName());
			if (have == null)
				return false;
			String value = value(want);
			if (value != null && value.length() > 0
					&& (value(have) == null || !value(have).toLowerCase().contains(value.toLowerCase())))
				return false;
		}
		return true;
	}

	static String value(IProperty p) {
		return p instanceof IntProperty ? Integer.toString(((IntProperty) p).getValue()) : ((StringProperty) p).getValue();
	}

	/** Adds the address, in place of one with the same name. */
	public synchronized boolean registerAddress(CAddress address) {
		m_addresses.removeElement(address);
		m_addresses.addElement(address);
		return true;
	}

	public synchronized boolean deleteAddress(CAddress address) {
		if (m_addresses.removeElement(address))
			return true;
		return fail("No address " + address.getName());
	}

	public synchronized boolean save() {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(m_file));
			out.writeObject(m_addresses);
			out.close();
			m_errorCode = 0;
			return true;
		} catch (Exception e) {
			return fail("Can't write " + m_file + ": " + e.getMessage());
		}
	}

	public int getErrorCode() {
		return m_errorCode;
	}

	public String getErrorDescr() {
		return m_error;
	}
}
