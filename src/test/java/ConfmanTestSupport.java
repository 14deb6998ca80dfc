import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.security.Permission;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;

/**
 * Starts Confman as its main does (the core from stubs/confman on the PATH, the
 * data folder CONFMAN_HOME set by the build) and finds and presses what a user sees.
 */
public class ConfmanTestSupport {

	/**
	 * Exit statuses refused by trapExit, in the order they were asked for; JoinTest reads the
	 * first one.
	 */
	static Vector m_exits = new Vector();

	/** Ends the core the program started, as the program's Quit does. */
	@AfterClass
	public static void endCore() {
		// A null core means there is nothing to end.
		if (Confman.m_coreSystem != null)
			Confman.m_coreSystem.destroy();
	}

	/** Starts the program with a fresh data folder and answers the first-start notice. */
	static ConfmanWindow startConfman(final String[] args) throws Exception {
		// Emptying the data folder makes this a first start, and runConfman waits for that start's
		// notice.
		deleteTree(new File(System.getenv("CONFMAN_HOME")));
		return runConfman(args);
	}

	/** Starts the program and answers the first-start notice. */
	static ConfmanWindow runConfman(final String[] args) throws Exception {
		// Installed before the constructor runs, so an exit during start-up is caught as well.
		trapExit();
		// The constructor runs on its own thread because it can wait on modal dialogs, such as the
		// first-start notice, that this thread has to answer.
		new Thread(new Runnable() {
			public void run() {
				new Confman(args);
			}
		}).start();
		JDialog notice = waitForDialog("started for the first time", 40000);
		pressButton(notice, "OK");
		// Waits at most 200 × 100 ms = 20 s for the main window. The instance is returned even if
		// it never showed, and the caller's asserts catch that.
		for (int i = 0; i < 200 && (ConfmanWindow.m_confmanWindow == null || !ConfmanWindow.m_confmanWindow.isShowing()); i++)
			Thread.sleep(100);
		return ConfmanWindow.getInstance();
	}

	/** The program's System.exit is recorded and refused, so that the test's JVM goes on. */
	static void trapExit() {
		System.setSecurityManager(new SecurityManager() {
			// Permits everything, so that installing the manager refuses nothing but the program's
			// exits.
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				// Only an exit called from Confman, ConfmanWindow or their inner classes (for
				// example "Confman$1") is refused. "ConfmanTestSupport" does not match, and other
				// exits, such as the test runner's, go through.
				StackTraceElement[] stack = new Throwable().getStackTrace();
				boolean program = false;
				for (int i = 0; i < stack.length; i++)
					program |= stack[i].getClassName().matches("Confman(Window)?(\\$.*)?");
				if (!program)
					return;
				// Recorded before the throw, because the program may swallow the
				// SecurityException.
				m_exits.addElement(Integer.valueOf(status));
				throw new SecurityException("exit " + status);
			}
		});
	}

	static void deleteTree(File f) {
		// A file or a missing path gives null, which ends the recursion. Files that fail to delete
		// are ignored.
		File[] children = f.listFiles();
		if (children != null)
			for (int i = 0; i < children.length; i++)
				deleteTree(children[i]);
		f.delete();
	}

	/** The showing window of the given type. */
	static Window showing(Class type) {
		Window[] w = Window.getWindows();
		for (int i = 0; i < w.length; i++)
			if (type.isInstance(w[i]) && w[i].isShowing())
				return w[i];
		return null;
	}

	/** The showing dialog whose text contains the given text. */
	static JDialog waitForDialog(String text, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				if (windows[i] instanceof JDialog && windows[i].isShowing() && allText(windows[i]).contains(text))
					return (JDialog) windows[i];
			// Polls every 100 ms until the deadline.
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog showing '" + text + "'");
	}

	/** The texts of a container's labels, buttons and option pane messages. */
	static String allText(Component c) {
		// A null text is appended as "null".
		StringBuffer sb = new StringBuffer();
		if (c instanceof JLabel)
			sb.append(((JLabel) c).getText()).append('\n');
		if (c instanceof AbstractButton)
			sb.append(((AbstractButton) c).getText()).append('\n');
		if (c instanceof JTextComponent)
			sb.append(((JTextComponent) c).getText()).append('\n');
		if (c instanceof JOptionPane)
			sb.append(((JOptionPane) c).getMessage()).append('\n');
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++)
				sb.append(allText(children[i]));
		}
		// A JMenu's items sit in its popup and not among its components, so they are walked
		// separately.
		if (c instanceof javax.swing.JMenu) {
			Component[] items = ((javax.swing.JMenu) c).getMenuComponents();
			for (int i = 0; i < items.length; i++)
				sb.append(allText(items[i]));
		}
		return sb.toString();
	}

	/** The first button or menu item with the given text in the container. */
	static AbstractButton findButton(Component c, String text) {
		if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
			return (AbstractButton) c;
		// Same rule as allText: menu items come from the popup, and non-containers have no
		// children.
		Component[] children = c instanceof javax.swing.JMenu ? ((javax.swing.JMenu) c).getMenuComponents()
				: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (int i = 0; i < children.length; i++) {
			AbstractButton b = findButton(children[i], text);
			if (b != null)
				return b;
		}
		return null;
	}

	/** Presses the button, as a click does, on the event thread without waiting for it. */
	static void pressButton(Component c, String text) {
		final AbstractButton b = findButton(c, text);
		if (b == null)
			throw new AssertionError("no button '" + text + "'");
		// Uses invokeLater rather than invokeAndWait. The click may open a modal dialog, which
		// would block this thread until someone answered it; the caller answers such a dialog with
		// waitForDialog.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/** The first component of the given type in the container. */
	static java.awt.Component findComponent(java.awt.Container c, Class type) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			java.awt.Component child = c.getComponent(i);
			if (type.isInstance(child))
				return child;
			if (child instanceof java.awt.Container) {
				java.awt.Component found = findComponent((java.awt.Container) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
