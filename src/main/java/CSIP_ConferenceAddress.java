import java.io.Serializable;

/**
 * The SIP address of a member.
 */
public class CSIP_ConferenceAddress implements Serializable {

	public String m_url;
	public int m_priority;

	public void setPriority(int priority) {
		m_priority = priority;
	}
}
