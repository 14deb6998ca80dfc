/*
 * Stand-in for the maker's remote-object library rvs.roi (not available):
 * serves the registered server stubs over TCP and calls remote objects.
 * Every connection starts with the dispatcher's two-long key; a server closes
 * a connection whose key is not its own. Calls are serialized Java objects;
 * a Referenceable travels as its ObjectRef.
 */
package rvs.roi;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class RoiConnectionDispatcher implements NetworkHandler {

	long[] m_key;
	Hashtable m_stubs = new Hashtable();
	Vector m_servers = new Vector();
	/** idle client connections by "host:port" */
	Hashtable m_idle = new Hashtable();
	Vector m_open = new Vector();
	String m_serverHost = "127.0.0.1";
	int m_serverPort;

	public RoiConnectionDispatcher(long[] key) {
		m_key = key;
	}

	/** Serves the registered stubs on this machine at the given port. */
	public void addServer(String host, int port) throws IOException {
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName(host == null ? m_serverHost : host));
		m_serverHost = server.getInetAddress().getHostAddress();
		m_serverPort = server.getLocalPort();
		m_servers.addElement(server);
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						final Socket s = server.accept();
						Thread c = new Thread(new Runnable() {
							public void run() {
								serve(s);
							}
						});
						c.setDaemon(true);
						c.start();
					}
				} catch (IOException e) {
				}
			}
		});
		t.start();
	}

	public String getAddress() {
		return m_serverHost + ":" + m_serverPort;
	}

	public void register(ServerStub stub, String name) {
		stub.m_name = name;
		m_stubs.put(name, stub);
	}

	public ServerStub getStub(String name) {
		return (ServerStub) m_stubs.get(name);
	}

	void serve(Socket s) {
		try {
			DataInputStream din = new DataInputStream(s.getInputStream());
			DataOutputStream dout = new DataOutputStream(s.getOutputStream());
			boolean ok = din.readLong() == m_key[0] && din.readLong() == m_key[1];
			dout.writeBoolean(ok);
			dout.flush();
			if (!ok) {
				s.close();
				return;
			}
			ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
			out.flush();
			ObjectInputStream in = new ObjectInputStream(s.getInputStream());
			while (true) {
				Object[] req = (Object[]) in.readObject();
				Object result = null;
				String error = null;
				try {
					ServerStub stub = getStub((String) req[0]);
					if (stub == null)
						throw new IllegalArgumentException("no server " + req[0]);
					result = toWire(stub.invoke(((Integer) req[1]).intValue(), (String) req[2], (Object[]) req[3]));
				} catch (Throwable e) {
					e.printStackTrace();
					error = e.toString();
				}
				out.writeObject(new Object[] { result, error });
				out.flush();
				out.reset();
			}
		} catch (Exception e) {
		}
		try {
			s.close();
		} catch (IOException e) {
		}
	}

	static Object toWire(Object o) {
		return (o instanceof Referenceable) ? ((Referenceable) o).getObjectRef() : o;
	}

	/** Calls the referenced object; fails when it can't be reached or the call fails there. */
	public Object invoke(ObjectRef ref, String method, Object[] args) throws IOException {
		Object[] wireArgs = new Object[args.length];
		for (int i = 0; i < args.length; i++)
			wireArgs[i] = toWire(args[i]);
		Connection c = take(ref.m_host + ":" + ref.m_port, ref);
		Object[] reply;
		try {
			c.m_out.writeObject(new Object[] { ref.m_name, Integer.valueOf(ref.m_id), method, wireArgs });
			c.m_out.flush();
			c.m_out.reset();
			reply = (Object[]) c.m_in.readObject();
		} catch (Exception e) {
			c.close();
			throw new IOException("connection to " + ref + " failed: " + e);
		}
		((Vector) m_idle.get(c.m_address)).addElement(c);
		if (reply[1] != null)
			throw new IOException((String) reply[1]);
		return reply[0];
	}

	synchronized Connection take(String address, ObjectRef ref) throws IOException {
		Vector idle = (Vector) m_idle.get(address);
		if (idle == null) {
			idle = new Vector();
			m_idle.put(address, idle);
		}
		if (idle.size() > 0) {
			Connection c = (Connection) idle.lastElement();
			idle.removeElementAt(idle.size() - 1);
			return c;
		}
		return new Connection(address, ref);
	}

	public void dropAllConnections() {
		for (Enumeration e = ((Vector) m_open.clone()).elements(); e.hasMoreElements();)
			((Connection) e.nextElement()).close();
		m_idle.clear();
	}

	public void shutdownAllServers() throws IOException {
		for (int i = 0; i < m_servers.size(); i++)
			((ServerSocket) m_servers.elementAt(i)).close();
		m_servers.removeAllElements();
	}

	class Connection {
		String m_address;
		Socket m_socket;
		ObjectOutputStream m_out;
		ObjectInputStream m_in;

		Connection(String address, ObjectRef ref) throws IOException {
			m_address = address;
			m_socket = new Socket(ref.m_host, ref.m_port);
			DataOutputStream dout = new DataOutputStream(m_socket.getOutputStream());
			dout.writeLong(m_key[0]);
			dout.writeLong(m_key[1]);
			dout.flush();
			if (!new DataInputStream(m_socket.getInputStream()).readBoolean()) {
				m_socket.close();
				throw new IOException("connection to " + address + " refused: wrong session key");
			}
			m_out = new ObjectOutputStream(m_socket.getOutputStream());
			m_out.flush();
			m_in = new ObjectInputStream(m_socket.getInputStream());
			m_open.addElement(this);
		}

		void close() {
			m_open.removeElement(this);
			try {
				m_socket.close();
			} catch (IOException e) {
			}
		}
	}
}
