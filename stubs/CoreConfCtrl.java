/*
 * Stand-in for the Confman core system's conference control (the core is not
 * available).
 */
import java.util.Vector;

public class CoreConfCtrl implements ConfCtrl {

	CoreSystem m_core;
	/** the GUI main windows told of incoming calls (CC_UserClient) */
	Vector m_userClients = new Vector();

	public CoreConfCtrl(CoreSystem core) {
		m_core = core;
	}

	public void addUserClient(CC_UserClient client) {
		m_userClients.addElement(client);
	}

	public Conference create(CMemberList members, CMediaList medias) {
		return null;
	}
}
