/*
 * Stand-in for the maker's remote-object library rvs.roi (not available):
 * a reference to an object served over TCP; the host is resolved at once.
 */
package rvs.roi;

import java.io.IOException;
import java.net.InetAddress;

public class RoiTcpObjectRef extends ObjectRef {

	public RoiTcpObjectRef(String host, int port, String name, int id) throws IOException {
		super(InetAddress.getByName(host).getHostAddress(), port, name, id);
	}
}
