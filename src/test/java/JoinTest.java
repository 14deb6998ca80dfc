/*
 * Starts the stub core on a random port with session id 4711, then launches the program against it
 * twice. The first run uses another id and expects the error dialog and an exit status of 0. The
 * second uses the matching id and expects the main window and an initialized core connection. The
 * core process is shared static state: test a starts it and test b reuses it, so the name-ordered
 * run is required.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.Socket;

import javax.swing.JDialog;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * `java Confman PORT SESSIONID` joins a core started by hand; the core refuses a
 * GUI with another session id.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JoinTest extends ConfmanTestSupport {

	/**
	 * A random port from 20000 to 29999, fixed for the whole class.
	 */
	static final int PORT = 20000 + (int) (Math.random() * 10000);
	static Process m_core;

	static void startCore() throws Exception {
		deleteTree(new File(System.getenv("CONFMAN_HOME")));
		m_core = new ProcessBuilder("stubs/confman", Integer.toString(PORT), "4711").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Polls up to 100 times at 100 ms (about 10 s) until the core accepts a connection; if it
		// never does, the loop ends without failing and the test goes on.
		for (int i = 0; i < 100; i++) {
			try {
				new Socket("127.0.0.1", PORT).close();
				return;
			} catch (java.io.IOException e) {
				Thread.sleep(100);
			}
		}
	}

	@AfterClass
	public static void stopCore() {
		m_core.destroy();
	}

	@Test
	public void a_otherSessionIdIsRefused() throws Exception {
		startCore();
		trapExit();
		new Thread(new Runnable() {
			public void run() {
				new Confman(new String[] { Integer.toString(PORT), "4712" });
			}
		}).start();
		JDialog dialog = waitForDialog("core system could not be started", 60000);
		pressButton(dialog, "OK");
		// Waits up to about 5 s (50 × 100 ms) for m_exits to get an entry.
		for (int i = 0; i < 50 && m_exits.isEmpty(); i++)
			Thread.sleep(100);
		assertEquals(Integer.valueOf(0), m_exits.firstElement());
		// Shuts down the refused start's servers and clears ServerConnection's static instance so
		// test b does not reuse them.
		ServerConnection.getInstance().m_dispatcher.shutdownAllServers();
		ServerConnection.m_serverConnectionInstance = null;
	}

	@Test
	public void b_sameSessionIdJoins() throws Exception {
		ConfmanWindow window = runConfman(new String[] { Integer.toString(PORT), "4711" });
		assertTrue(window.isShowing());
		assertTrue(ServerConnection.getInstance().m_coreAPI.waitUntilInitialized());
		assertTrue(m_core.isAlive());
	}
}
