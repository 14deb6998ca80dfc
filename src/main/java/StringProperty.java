/**
 * A property holding a string.
 */
public class StringProperty extends IProperty {

	public String m_value;

	public short getType() {
		return STRING;
	}

	public String getValue() {
		return m_value;
	}

	public void setValue(String value) {
		m_value = value;
	}
}
