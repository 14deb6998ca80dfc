import java.io.Serializable;

/**
 * The Confman1 address (host and port) a member's core is reached at.
 */
public class CConfman1Address implements Serializable {

	public String m_host;
	public int m_port;
	public int m_priority;

	public void setPriority(int priority) {
		m_priority = priority;
	}
}
