import java.io.Serializable;

/**
 * A value of the registry: a string or an int.
 */
public class RegistryItem implements Serializable {

	public String m_string;
	public int m_int;
	public boolean m_isInt;

	public RegistryItem(String value) {
		m_string = value;
	}

	public RegistryItem(int value) {
		m_int = value;
		m_isInt = true;
	}

	public String getStringValue() {
		return m_isInt ? Integer.toString(m_int) : m_string;
	}
}
