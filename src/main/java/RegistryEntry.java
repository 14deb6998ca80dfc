import java.io.Serializable;

/**
 * A key of the registry and its value (null when missing).
 */
public class RegistryEntry implements Serializable {

	public String m_path;
	public RegistryItem m_item;

	public RegistryEntry(String path, RegistryItem item) {
		m_path = path;
		m_item = item;
	}
}
