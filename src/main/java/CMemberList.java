import java.io.Serializable;
import java.util.Vector;

/**
 * The members (CMember) of a conference.
 */
public class CMemberList implements Serializable {

	public Vector m_memberList = new Vector();
}
