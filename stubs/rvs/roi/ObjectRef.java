/*
 * Stand-in for the maker's remote-object library rvs.roi (not available):
 * the reference to a remote object: the address of the server that holds it,
 * the name it is registered under there and its id.
 */
package rvs.roi;

import java.io.Serializable;

public class ObjectRef implements Serializable {

	public String m_host;
	public int m_port;
	public String m_name;
	public int m_id;

	public ObjectRef(String host, int port, String name, int id) {
		m_host = host;
		m_port = port;
		m_name = name;
		m_id = id;
	}

	public String toString() {
		return m_name + "#" + m_id + "@" + m_host + ":" + m_port;
	}
}
