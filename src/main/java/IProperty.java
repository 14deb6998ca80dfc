import java.io.Serializable;
import java.util.Vector;

/**
 * A named property of an address or a directory service.
 */
public abstract class IProperty implements Serializable {

	public static final short STRING = 0;
	public static final short INT = 2;

	public String m_name;

	public abstract short getType();

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	/**
	 * Returns the first property of the vector with the given name, or null.
	 */
	public static IProperty find(Vector properties, String name) {
		for (int i = 0; i < properties.size(); i++) {
			IProperty p = (IProperty) properties.elementAt(i);
			if (p.m_name != null && p.m_name.equals(name))
				return p;
		}
		return null;
	}
}
