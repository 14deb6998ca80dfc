/*
 * Stand-in for the maker's remote-object library rvs.roi (not available):
 * the client side of a remote type; each call is one remote call of the
 * referenced object. A call that fails is reported and gives null.
 */
package rvs.roi;

import java.io.IOException;

public class ClientStub implements Referenceable {

	protected NetworkHandler m_net;
	protected ObjectRef m_ref;

	public ClientStub(NetworkHandler net, ObjectRef ref) {
		m_net = net;
		m_ref = ref;
	}

	public ObjectRef getObjectRef() {
		return m_ref;
	}

	protected Object call(String method, Object... args) {
		try {
			return m_net.invoke(m_ref, method, args);
		} catch (IOException e) {
			System.err.println("ROI call " + m_ref + "." + method + " failed: " + e.getMessage());
			return null;
		}
	}

	protected boolean callBoolean(String method, Object... args) {
		Object r = call(method, args);
		return r != null && ((Boolean) r).booleanValue();
	}

	protected int callInt(String method, Object... args) {
		Object r = call(method, args);
		return r == null ? -1 : ((Integer) r).intValue();
	}
}
