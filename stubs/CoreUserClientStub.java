/*
 * Stand-in for the Confman core system (not available): its client stub of a GUI
 * window (CC_UserClient) that registered itself; each call is one remote call.
 */
import rvs.roi.ClientStub;
import rvs.roi.NetworkHandler;
import rvs.roi.ObjectRef;

public class CoreUserClientStub extends ClientStub implements CC_UserClient {

	public CoreUserClientStub(NetworkHandler net, ObjectRef ref) {
		super(net, ref);
	}

	public void callIndication(Conference conf) {
		call("callIndication", conf);
	}

	public void startCallIndication(Conference conf) {
		call("startCallIndication", conf);
	}

	public void statusIndication(int status) {
		call("statusIndication", Integer.valueOf(status));
	}

	public void memberIndication(CMember member, int event) {
		call("memberIndication", member, Integer.valueOf(event));
	}

	public void mediaIndication(CMedia media, CMember member, int event) {
		call("mediaIndication", media, member, Integer.valueOf(event));
	}

	public int errorIndication(int type, String description) {
		return callInt("errorIndication", Integer.valueOf(type), description);
	}

	public boolean equals(Object o) {
		return (o instanceof CoreUserClientStub) && m_ref.toString().equals(((CoreUserClientStub) o).m_ref.toString());
	}

	public int hashCode() {
		return m_ref.toString().hashCode();
	}
}
