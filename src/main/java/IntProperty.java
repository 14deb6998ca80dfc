/**
 * A property holding an integer.
 */
public class IntProperty extends IProperty {

	public int m_value;

	public short getType() {
		return INT;
	}

	public int getValue() {
		return m_value;
	}

	public void setValue(int value) {
		m_value = value;
	}
}
