import java.io.Serializable;
import java.util.Vector;

/**
 * An address of a phone book: a name and its properties.
 * Two addresses are equal when their names are; two without a name (no e-mail)
 * only when their properties are too.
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
		return (o instanceof CAddress) && m_name != null && m_name.equals(((CAddress) o).m_name)
				&& (m_name.length() > 0 || text().equals(((CAddress) o).text()));
	}

	/** The properties, name=value a line. */
	String text() {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < m_properties.size(); i++) {
			IProperty p = (IProperty) m_properties.elementAt(i);
			b.append(p.getName()).append('=')
					.append(p instanceof IntProperty ? "" + ((IntProperty) p).getValue() : ((StringProperty) p).getValue()).append('\n');
		}
		return b.toString();
	}

	public int hashCode() {
		return m_name == null ? 0 : m_name.hashCode();
	}
}
