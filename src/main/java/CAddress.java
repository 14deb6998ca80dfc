import java.io.Serializable;
import java.util.Vector;

/**
 * An address of a phone book: a name and its properties.
 * Two addresses are equal when their names are.
 */
public class CAddress implements Serializable {

	String m_name;
	Vector m_properties = new Vector();

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	public Vector getProperties() {
		return m_properties;
	}

	public boolean equals(Object o) {
		return (o instanceof CAddress) && m_name != null && m_name.equals(((CAddress) o).m_name);
	}

	public int hashCode() {
		return m_name == null ? 0 : m_name.hashCode();
	}
}
