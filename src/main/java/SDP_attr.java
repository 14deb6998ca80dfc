/**
 * An SDP attribute ("a=name:value").
 */
public class SDP_attr
	implements java.io.Serializable
{
	public String m_name;
	public String m_value;

	/**
	 * Leaves both fields null for the caller to fill.
	 */
	public SDP_attr()
	{
	}

	/**
	 * Stores the name and value as given, without parsing an "a=" line.
	 */
	public SDP_attr(String name, String value)
	{
		m_name = name;
		m_value = value;
	}
}
