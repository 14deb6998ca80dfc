/*
 * Stand-in for the maker's remote-object library rvs.roi (not available):
 * the server side of a remote type. Objects registered with it get an id and a
 * reference; incoming calls are made on them by reflection.
 */
package rvs.roi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

public class ServerStub {

	protected RoiConnectionDispatcher m_dispatcher;
	String m_name;
	Hashtable m_objects = new Hashtable();
	int m_nextId = 0;

	public ServerStub(RoiConnectionDispatcher dispatcher) {
		m_dispatcher = dispatcher;
	}

	public synchronized ObjectRef register(Object obj) {
		int id = m_nextId++;
		m_objects.put(Integer.valueOf(id), obj);
		return new ObjectRef(m_dispatcher.m_serverHost, m_dispatcher.m_serverPort, m_name, id);
	}

	/** Turns an argument as it came over the wire into what the object's method takes. */
	protected Object fromWire(Object arg) {
		return arg;
	}

	Object invoke(int id, String method, Object[] args) throws Throwable {
		Object target = m_objects.get(Integer.valueOf(id));
		if (target == null)
			throw new IllegalArgumentException("no object " + m_name + "#" + id);
		for (int i = 0; i < args.length; i++)
			args[i] = fromWire(args[i]);
		Method[] methods = target.getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(method) && methods[i].getParameterCount() == args.length) {
				try {
					methods[i].setAccessible(true);
					return methods[i].invoke(target, args);
				} catch (IllegalArgumentException e) {
					continue;
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
		}
		throw new NoSuchMethodException(m_name + "." + method);
	}
}
