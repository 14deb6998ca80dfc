/*
 * Stand-in for a conference of the Confman core system (the core is not available).
 * The core that created it (the origin) holds the conference; the cores of the
 * members it invited hold copies and report their member's changes to the origin,
 * which passes them on to the other members that joined (see CoreConfCtrl: Confman1).
 * Media tools are not started: their command lines are printed.
 */
import java.util.Hashtable;
import java.util.Vector;

import rvs.roi.ObjectRef;
import rvs.roi.Referenceable;

public class CoreConference implements Conference, Referenceable {

	CoreConfCtrl m_ctrl;
	/** the conference's id: the origin's Confman1 address and a number */
	String m_id;
	/** the Confman1 address of the origin; null when this core is the origin */
	String m_origin;
	Hashtable m_parameters = new Hashtable();
	CMemberList m_members;
	CMediaList m_medias;
	/** the windows (CC_UserClient) of this conference */
	Vector m_clients = new Vector();
	/** at the origin: the members (CMember) that joined, told of the others' changes */
	Vector m_joined = new Vector();
	boolean m_active;
	boolean m_left;
	ObjectRef m_ref;

	CoreConference(CoreConfCtrl ctrl, String id, String origin, CMemberList members, CMediaList medias) {
		m_ctrl = ctrl;
		m_id = id;
		m_origin = origin;
		m_members = members == null ? new CMemberList() : members;
		m_medias = medias == null ? new CMediaList() : medias;
	}

	public synchronized ObjectRef getObjectRef() {
		if (m_ref == null)
			m_ref = m_ctrl.m_core.export("Conference", this);
		return m_ref;
	}

	public void registerUserClient(CC_UserClient client) {
		m_clients.addElement(client);
	}

	public void unregisterUserClient(CC_UserClient client) {
		m_clients.removeElement(client);
	}

	public String getParameter(String name) {
		return (String) m_parameters.get(name);
	}

	public void setParameter(String name, String value) {
		if (value == null)
			m_parameters.remove(name);
		else
			m_parameters.put(name, value);
	}

	public CMemberList getMemberList() {
		return m_members;
	}

	public CMediaList getMediaList() {
		return m_medias;
	}

	/** Invites every member but the local one; the conference runs once one of them accepts. */
	public void call() {
		Vector members = (Vector) m_members.m_memberList.clone();
		for (int i = 0; i < members.size(); i++) {
			CMember m = (CMember) members.elementAt(i);
			if (!m.m_thatsMe)
				invite(m);
		}
	}

	/** At the origin: asks the member's core to raise the call; one that can't be reached has left. */
	void invite(CMember m) {
		CConfman1Address a = null;
		for (int i = 0; a == null && i < m.m_confAddress.size(); i++)
			if (m.m_confAddress.elementAt(i) instanceof CConfman1Address)
				a = (CConfman1Address) m.m_confAddress.elementAt(i);
		if (a == null || !Boolean.TRUE.equals(m_ctrl.send(a.m_host + ":" + a.m_port, "invite", m_id, m_ctrl.m_address,
				m.m_identifier, m_parameters, m_members, m_medias)))
			receive(m, null, 1);
	}

	public void accept() {
		tell(me(), null, 0);
		activate();
	}

	public void decline(String reason) {
		leave();
	}

	public void pause() {
		tell(me(), null, 2);
	}

	public void cont() {
		tell(me(), null, 3);
	}

	/** Adds and invites a member (through the origin). */
	public void memberJoin(CMember member) {
		if (find(member) < 0)
			m_members.m_memberList.addElement(member);
		if (m_origin == null)
			invite(member);
		else
			m_ctrl.send(m_origin, "join", m_id, member);
	}

	/** The local member leaves (the windows only ever name their own). */
	public void memberLeave(CMember member) {
		leave();
	}

	void leave() {
		synchronized (this) {
			if (m_left)
				return;
			m_left = true;
		}
		tell(me(), null, 1);
		m_ctrl.m_conferences.remove(m_id);
	}

	/** 0 when the media registry knows a tool for the media (whose command line is printed). */
	public int startMedia(CMedia media) {
		String tool = commandLine(media);
		if (tool == null)
			return 1;
		System.out.println("Confman core: start " + tool);
		tell(me(), media, 0);
		return 0;
	}

	public void stopMedia(CMedia media) {
		String tool = commandLine(media);
		if (tool != null)
			System.out.println("Confman core: stop " + tool);
		tell(me(), media, 1);
	}

	/** The tool's command line, by media, protocol (RTP/AVP is RTP) and format; null when none is known. */
	String commandLine(CMedia media) {
		String proto = media.m_protocol;
		if (proto.indexOf('/') > 0)
			proto = proto.substring(0, proto.indexOf('/'));
		MediaData[] tools = m_ctrl.m_core.m_mediaRegistry.getMedias(false);
		for (int i = 0; i < tools.length; i++) {
			MediaData t = tools[i];
			if (t.m_media.equals(media.m_media) && t.m_proto.equalsIgnoreCase(proto) && t.m_format.equalsIgnoreCase(media.m_format))
				return t.m_tool + (t.m_flags.length() > 0 ? " " + t.m_flags : "") + " " + media.m_confAddress + "/"
						+ media.m_confPort + "/" + media.m_confTTL;
		}
		return null;
	}

	/** The local member. */
	CMember me() {
		for (int i = 0; i < m_members.m_memberList.size(); i++)
			if (((CMember) m_members.m_memberList.elementAt(i)).m_thatsMe)
				return (CMember) m_members.m_memberList.elementAt(i);
		CMember me = new CMember();
		me.m_identifier = m_ctrl.m_core.m_registry.getItemString("\\RVS\\Confman2\\User\\MailAddress");
		me.m_thatsMe = true;
		return me;
	}

	int find(CMember m) {
		for (int i = 0; i < m_members.m_memberList.size(); i++)
			if (((CMember) m_members.m_memberList.elementAt(i)).m_identifier.equals(m.m_identifier))
				return i;
		return -1;
	}

	void activate() {
		if (!m_active) {
			m_active = true;
			indicate(null, null, 3);
		}
	}

	/** A change of the local member goes to the origin, or from the origin to the members that joined. */
	void tell(CMember m, CMedia media, int event) {
		record(m, media, event);
		if (m_origin != null)
			m_ctrl.send(m_origin, "event", m_id, m, media, Integer.valueOf(event));
		else
			relay(m, media, event);
	}

	/** Keeps the member's tool state for the media, so that a member who joins later gets it. */
	void record(CMember m, CMedia media, int event) {
		int i = find(m);
		if (media == null || i < 0)
			return;
		Vector tools = ((CMember) m_members.m_memberList.elementAt(i)).m_toolStateList;
		for (int j = 0; j < tools.size(); j++)
			if (((MemberTools) tools.elementAt(j)).media.m_media.equals(media.m_media))
				((MemberTools) tools.elementAt(j)).state = event;
	}

	void relay(CMember m, CMedia media, int event) {
		Vector joined = (Vector) m_joined.clone();
		for (int i = 0; i < joined.size(); i++) {
			CMember j = (CMember) joined.elementAt(i);
			if (!j.m_identifier.equals(m.m_identifier))
				m_ctrl.send(address(j), "event", m_id, m, media, Integer.valueOf(event));
		}
	}

	static String address(CMember m) {
		for (int i = 0; i < m.m_confAddress.size(); i++)
			if (m.m_confAddress.elementAt(i) instanceof CConfman1Address) {
				CConfman1Address a = (CConfman1Address) m.m_confAddress.elementAt(i);
				return a.m_host + ":" + a.m_port;
			}
		return "";
	}

	/** Another member's change (media null: 0 joined, 1 left, 2 paused, 3 continued; else the media's state). */
	void receive(CMember m, CMedia media, int event) {
		m.m_thatsMe = false;
		synchronized (this) {
			update(m, media, event);
		}
		if (m_origin == null)
			relay(m, media, event);
	}

	void update(CMember m, CMedia media, int event) {
		int i = find(m);
		if (media != null) {
			record(m, media, event);
			indicate(media, m, event);
		} else if (event == 0) {
			if (i < 0) {
				m_members.m_memberList.addElement(m);
				indicate(null, m, 0);
			}
			dropJoined(m);
			if (m_origin == null)
				m_joined.addElement(m);
			activate();
		} else if (event == 1) {
			if (i >= 0)
				m_members.m_memberList.removeElementAt(i);
			dropJoined(m);
			indicate(null, m, 1);
		} else
			indicate(null, m, event);
	}

	void dropJoined(CMember m) {
		for (int j = m_joined.size() - 1; j >= 0; j--)
			if (((CMember) m_joined.elementAt(j)).m_identifier.equals(m.m_identifier))
				m_joined.removeElementAt(j);
	}

	/** Tells the windows, each in a thread of its own (a member dialog waits for its OK). */
	void indicate(final CMedia media, final CMember m, final int event) {
		for (int i = 0; i < m_clients.size(); i++) {
			final CC_UserClient c = (CC_UserClient) m_clients.elementAt(i);
			new Thread(new Runnable() {
				public void run() {
					if (m == null)
						c.statusIndication(event);
					else if (media == null)
						c.memberIndication(m, event);
					else
						c.mediaIndication(media, m, event);
				}
			}).start();
		}
	}
}
