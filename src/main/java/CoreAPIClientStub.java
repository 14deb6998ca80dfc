/*
 * Asks the core's CoreAPI, through the inherited call helpers, whether it finished initializing
 * and for the login name.
 */
import rvs.roi.ClientStub;
import rvs.roi.NetworkHandler;
import rvs.roi.ObjectRef;

/**
 * Client stub of the core's CoreAPI.
 */
public class CoreAPIClientStub extends ClientStub {

	public CoreAPIClientStub(NetworkHandler net, ObjectRef ref) {
		super(net, ref);
	}

	public boolean waitUntilInitialized() {
		return callBoolean("waitUntilInitialized");
	}

	public String getLoginName() {
		return (String) call("getLoginName");
	}
}
