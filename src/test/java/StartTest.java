/*
 * Drives the Confman GUI end to end against one main window, started once before any test and
 * shared by all of them. JUnit runs the tests in ascending name order, so the window, menu and
 * wizard checks come before Quit (d_) and the closing of the core connections (e_), which depend
 * on the earlier state. Most tests press buttons by label, then poll with short sleeps until the
 * GUI, the core process or a child process reacts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Start (core started, first-start notice, main window), About, Online Manual, the shared
 * wizard frame and table layout, Quit and the closing of the core connections.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends ConfmanTestSupport {

	/**
	 * Set once in start() and read by every test; it stays the same window after Quit.
	 */
	static ConfmanWindow m_window;

	@BeforeClass
	public static void start() throws Exception {
		m_window = startConfman(new String[0]);
	}

	@Test
	public void a_startShowsMainWindowWithCoreStarted() throws Exception {
		assertTrue(m_window.isShowing());
		String text = allText(m_window.getContentPane());
		assertTrue(text.contains("Call") && text.contains("MBone") && text.contains("Phone book") && text.contains("Configuration"));
		assertTrue(Confman.m_coreSystem.isAlive());
		// Both sides go through File.getPath, which drops a trailing separator, so "/tmp/home/"
		// and "/tmp/home" compare equal.
		assertEquals(new File(System.getenv("CONFMAN_HOME")).getPath(),
				ServerConnection.getInstance().m_registryAccess.getItemString("\\RVS\\Confman2\\System\\ConfmanHome"));
	}

	@Test
	public void b_aboutShowsVersion() throws Exception {
		pressButton(m_window.getJMenuBar(), "About Confman");
		JDialog about = waitForDialog("Ok", 5000);
		assertTrue(about.getTitle().contains(Confman.m_version));
		assertNotNull(findComponent(about, AboutComponent.class));
		pressButton(about, "Ok");
	}

	@Test
	public void c_onlineManualRunsTheConfiguredBrowser() throws Exception {
		File out = new File(System.getenv("CONFMAN_HOME"), "browser.out");
		File browser = new File(System.getenv("CONFMAN_HOME"), "browser.sh");
		// The script writes its first argument to browser.out, so the test can read which URL the
		// menu item handed to the browser.
		Files.writeString(browser.toPath(), "#!/bin/sh\necho \"$1\" > " + out + "\n");
		browser.setExecutable(true);
		RegistryAccess registry = ServerConnection.getInstance().m_registryAccess;
		registry.setItemString("\\RVS\\Confman2\\System\\NetscapePath", browser.getPath());
		registry.setItemString("\\RVS\\Confman2\\System\\ManualUrl", "file:///manual.html");
		pressButton(m_window.getJMenuBar(), "Online Manual");
		// The browser runs as a separate process; this polls at most 50 × 100 ms = 5 s for its
		// output file.
		for (int i = 0; i < 50 && !out.exists(); i++)
			Thread.sleep(100);
		assertEquals("file:///manual.html", Files.readString(out.toPath()).trim());
	}

	@Test
	public void c1_shrunkPhoneWizardKeepsItsRowsAndColumnsInside() throws Exception {
		pressButton(m_window.getContentPane(), "Call");
		PhoneWizard found = null;
		// Waits up to 100 × 100 ms = 10 s for the wizard to appear after Call.
		for (int i = 0; i < 100 && found == null; i++) {
			found = (PhoneWizard) showing(PhoneWizard.class);
			Thread.sleep(100);
		}
		final PhoneWizard wizard = found;
		assertEquals("Select a person to call", wizard.headLine.getText());
		pressButton(wizard, "Next >>");
		// Resizes and lays out on the event thread and waits for it, so assertInside reads bounds
		// only after layout has finished.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				wizard.setSize(380, 300);
				wizard.validate();
			}
		});
		assertInside(wizard.getContentPane());
		pressButton(wizard, "Cancel");
	}

	/** Each table laid out in no less than its minimum size keeps its cells inside it. */
	static void assertInside(Container c) {
		Insets in = c.getInsets();
		Dimension min = c.getLayout() instanceof TableLayout ? ((TableLayout) c.getLayout()).minimumLayoutSize(c) : null;
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			// Cells are checked only where the table got at least its minimum size; e.g. a minimum
			// width of 400 in a 380-wide container skips that container's cells, but its children
			// are still checked.
			if (min != null && min.width <= c.getWidth() && min.height <= c.getHeight())
				assertTrue(c.getClass() + " cell " + i, child.getX() + child.getWidth() <= c.getWidth() - in.right
						&& child.getY() + child.getHeight() <= c.getHeight() - in.bottom);
			if (child instanceof Container)
				assertInside((Container) child);
		}
	}

	@Test
	public void c2_oneWizardPageShowsItsHeadlineAndFinish() throws Exception {
		WizardFrame wizard = new WizardFrame("One page");
		wizard.addPage(new JPanel(), "The only page");
		assertEquals("The only page", wizard.headLine.getText());
		// The only page is also the last, so the next button reads Finish.
		assertEquals("Finish", wizard.pbnext.getText());
		wizard.dispose();
	}

	@Test
	public void d_quitEndsGuiAndCore() throws Exception {
		Process core = Confman.m_coreSystem;
		pressButton(m_window.getJMenuBar(), "Quit");
		// Waits up to 5 s for an exit to be recorded; the first recorded exit code must be 0.
		for (int i = 0; i < 50 && m_exits.isEmpty(); i++)
			Thread.sleep(100);
		assertEquals(Integer.valueOf(0), m_exits.firstElement());
		// Blocks until the core process has ended, so the isAlive check cannot race it.
		core.waitFor();
		assertFalse(core.isAlive());
	}

	@Test
	public void e_closingTheConnectionsAtShutdownShowsNoError() throws Exception {
		// Runs on its own thread so that a hang shows up as a failed join after 5 s instead of
		// stalling the test run.
		Thread close = new Thread(new Runnable() {
			public void run() {
				ServerConnection.getInstance().closeConnections();
			}
		});
		close.start();
		close.join(5000);
		assertFalse(close.isAlive());
		assertNull(ServerConnection.getInstance().m_dispatcher);
	}
}
