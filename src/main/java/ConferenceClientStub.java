/*
 * Stands in locally for a conference held by the core. Each Conference method forwards its own
 * name and arguments through the inherited call (callInt for the int result) and casts whatever
 * comes back. It keeps no state beyond what the ClientStub base holds.
 */
import rvs.roi.ClientStub;
import rvs.roi.NetworkHandler;
import rvs.roi.ObjectRef;

/**
 * Client stub of a conference the core handed back.
 */
public class ConferenceClientStub extends ClientStub implements Conference {

	public ConferenceClientStub(NetworkHandler net, ObjectRef ref) {
		super(net, ref);
	}

	public void registerUserClient(CC_UserClient client) {
		call("registerUserClient", client);
	}

	public void unregisterUserClient(CC_UserClient client) {
		call("unregisterUserClient", client);
	}

	public String getParameter(String name) {
		return (String) call("getParameter", name);
	}

	public void setParameter(String name, String value) {
		call("setParameter", name, value);
	}

	public CMemberList getMemberList() {
		return (CMemberList) call("getMemberList");
	}

	public CMediaList getMediaList() {
		return (CMediaList) call("getMediaList");
	}

	/**
	 * call("call") passes a String, so it resolves to the inherited overload and does not recurse
	 * into this no-argument method.
	 */
	public void call() {
		call("call");
	}

	public void accept() {
		call("accept");
	}

	public void decline(String reason) {
		call("decline", reason);
	}

	public void pause() {
		call("pause");
	}

	public void cont() {
		call("cont");
	}

	public void memberJoin(CMember member) {
		call("memberJoin", member);
	}

	public void memberLeave(CMember member) {
		call("memberLeave", member);
	}

	public int startMedia(CMedia media) {
		return callInt("startMedia", media);
	}

	public void stopMedia(CMedia media) {
		call("stopMedia", media);
	}
}
