import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Start (core started, first-start notice, main window), About, Online Manual and Quit.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends ConfmanTestSupport {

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
		Files.writeString(browser.toPath(), "#!/bin/sh\necho \"$1\" > " + out + "\n");
		browser.setExecutable(true);
		RegistryAccess registry = ServerConnection.getInstance().m_registryAccess;
		registry.setItemString("\\RVS\\Confman2\\System\\NetscapePath", browser.getPath());
		registry.setItemString("\\RVS\\Confman2\\System\\ManualUrl", "file:///manual.html");
		pressButton(m_window.getJMenuBar(), "Online Manual");
		for (int i = 0; i < 50 && !out.exists(); i++)
			Thread.sleep(100);
		assertEquals("file:///manual.html", Files.readString(out.toPath()).trim());
	}

	@Test
	public void d_quitEndsGuiAndCore() throws Exception {
		Process core = Confman.m_coreSystem;
		pressButton(m_window.getJMenuBar(), "Quit");
		for (int i = 0; i < 50 && m_exits.isEmpty(); i++)
			Thread.sleep(100);
		assertEquals(Integer.valueOf(0), m_exits.firstElement());
		core.waitFor();
		assertFalse(core.isAlive());
	}
}
