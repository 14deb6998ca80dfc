import java.io.Serializable;
import java.util.Vector;

/**
 * A member of a conference.
 */
public class CMember implements Serializable {

	public String m_identifier = "";
	public String m_firstName = "";
	public String m_lastName = "";
	public boolean m_thatsMe;
	/** CConfman1Address and CSIP_ConferenceAddress elements */
	public Vector m_confAddress = new Vector();
	/** MemberTools elements */
	public Vector m_toolStateList = new Vector();
}
