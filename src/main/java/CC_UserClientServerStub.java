import rvs.roi.ObjectRef;
import rvs.roi.RoiConnectionDispatcher;
import rvs.roi.ServerStub;

/**
 * The GUI's server side: the core's calls of CC_UserClient become calls on the
 * registered windows. A conference arrives as a reference and becomes a client stub.
 */
public class CC_UserClientServerStub extends ServerStub {

	public CC_UserClientServerStub(RoiConnectionDispatcher dispatcher) {
		super(dispatcher);
	}

	protected Object fromWire(Object arg) {
		if (arg instanceof ObjectRef)
			return new ConferenceClientStub(m_dispatcher, (ObjectRef) arg);
		return arg;
	}
}
