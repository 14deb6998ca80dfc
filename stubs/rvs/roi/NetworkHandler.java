/*
 * Stand-in for the maker's remote-object library rvs.roi (not available):
 * calls remote objects and hands out the server stubs registered by name.
 */
package rvs.roi;

import java.io.IOException;

public interface NetworkHandler {

	ServerStub getStub(String name);

	Object invoke(ObjectRef ref, String method, Object[] args) throws IOException;
}
