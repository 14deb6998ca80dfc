/*
 * Stand-in for the Confman core system's conference control (the core is not
 * available). It also stands in for the core-to-core protocol (Confman1): each core
 * serves the object "Confman1" on 127.0.0.1:<Confman1Port> (registry
 * \RVS\Confman2\User\Confman1Port) to other cores (invite, event, join), with a key
 * of its own; only hosts of this machine are called.
 */
import java.util.Hashtable;
import java.util.Vector;

import rvs.roi.ObjectRef;
import rvs.roi.RoiConnectionDispatcher;
import rvs.roi.ServerStub;

public class CoreConfCtrl implements ConfCtrl {

	CoreSystem m_core;
	/** the GUI main windows told of incoming calls (CC_UserClient) */
	Vector m_userClients = new Vector();
	/** the conferences (CoreConference) by id */
	Hashtable m_conferences = new Hashtable();
	int m_count;
	RoiConnectionDispatcher m_confman1;
	long[] m_key;
	/** this core's Confman1 address, host:port */
	String m_address;

	public CoreConfCtrl(CoreSystem core) throws Exception {
		m_core = core;
		int port = core.m_registry.getItemInt("\\RVS\\Confman2\\User\\Confman1Port");
		m_address = "127.0.0.1:" + port;
		m_key = CoreSystem.sessionKey("Confman1");
		m_confman1 = new RoiConnectionDispatcher(m_key);
		ServerStub stub = new ServerStub(m_confman1);
		m_confman1.register(stub, "Confman1");
		stub.register(this);
		try {
			m_confman1.addServer("127.0.0.1", port);
		} catch (java.io.IOException e) {
			System.err.println("Confman core: no calls can come in on Confman1 port " + port + ": " + e.getMessage());
		}
	}

	public void addUserClient(CC_UserClient client) {
		m_userClients.addElement(client);
	}

	/** A new conference of this core, started now, of no set duration. */
	public synchronized Conference create(CMemberList members, CMediaList medias) {
		CoreConference conf = new CoreConference(this, m_address + "#" + (++m_count), null, members, medias);
		conf.setParameter("starttime", Long.toString(System.currentTimeMillis() / 1000));
		conf.setParameter("duration", "0");
		m_conferences.put(conf.m_id, conf);
		return conf;
	}

	/** Calls the Confman1 object of the core at host:port over a connection of its own; null when it can't be reached. */
	Object send(String address, String method, Object... args) {
		int colon = address.lastIndexOf(':');
		String host = colon < 0 ? "" : address.substring(0, colon);
		if (!host.equals("localhost") && !host.startsWith("127."))
			return null;
		RoiConnectionDispatcher d = new RoiConnectionDispatcher(m_key);
		try {
			return d.invoke(new ObjectRef(host, Integer.parseInt(address.substring(colon + 1)), "Confman1", 0), method, args);
		} catch (Exception e) {
			System.err.println("Confman core: " + address + " not reached: " + e.getMessage());
			return null;
		} finally {
			d.dropAllConnections();
		}
	}

	/** Confman1: the conference's origin invites the local member; the main windows are told. */
	public boolean invite(String id, String origin, String member, Hashtable parameters, CMemberList members, CMediaList medias) {
		if (m_userClients.size() == 0)
			return false;
		final CoreConference conf = new CoreConference(this, id, origin, members, medias);
		conf.m_parameters = parameters;
		for (int i = 0; i < members.m_memberList.size(); i++) {
			CMember m = (CMember) members.m_memberList.elementAt(i);
			m.m_thatsMe = m.m_identifier.equals(member);
		}
		m_conferences.put(id, conf);
		for (int i = 0; i < m_userClients.size(); i++) {
			final CC_UserClient c = (CC_UserClient) m_userClients.elementAt(i);
			new Thread(new Runnable() {
				public void run() {
					c.callIndication(conf);
				}
			}).start();
		}
		return true;
	}

	/** Confman1: another member's change (see CoreConference.receive). */
	public boolean event(String id, CMember member, CMedia media, int event) {
		CoreConference conf = (CoreConference) m_conferences.get(id);
		if (conf == null)
			return false;
		conf.receive(member, media, event);
		return true;
	}

	/** Confman1, at the origin: a member asks for another one to be invited. */
	public boolean join(String id, CMember member) {
		CoreConference conf = (CoreConference) m_conferences.get(id);
		if (conf == null)
			return false;
		if (conf.find(member) < 0)
			conf.indicate(null, member, 0);
		conf.memberJoin(member);
		return true;
	}
}
