/*
 * Forwards ConfCtrl calls to the core by name through ClientStub.call, and wraps a conference
 * reference that comes back in a client stub that uses the same network handler.
 */
import rvs.roi.ClientStub;
import rvs.roi.NetworkHandler;
import rvs.roi.ObjectRef;

/**
 * Client stub of the core's ConfCtrl.
 */
public class ConfCtrlClientStub extends ClientStub implements ConfCtrl {

	public ConfCtrlClientStub(NetworkHandler net, ObjectRef ref) {
		super(net, ref);
	}

	public void addUserClient(CC_UserClient client) {
		call("addUserClient", client);
	}

	public Conference create(CMemberList members, CMediaList medias) {
		// A null reference from the core gives null instead of a stub.
		ObjectRef ref = (ObjectRef) call("create", members, medias);
		return ref == null ? null : new ConferenceClientStub(m_net, ref);
	}
}
