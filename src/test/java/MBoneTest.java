/*
 * Runs a second core for the user bob as a child process and talks to its session directory
 * through a ROI stub, while this program's own core, window and MBone window run in process. Both
 * cores share the SAP folder, so what one announces the other can hear. The tests drive the MBone
 * window on the event thread and check its list through m_descriptions. They also check both
 * directories' stubs, m_mine and m_bob. Each test builds on the sessions the earlier ones left, so
 * the name-ordered run is required: the seminar created in a is edited in b and deleted in e.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import rvs.roi.RoiConnectionDispatcher;
import rvs.roi.RoiTcpObjectRef;

/**
 * The MBone session directory between two users on this machine: this program's user and
 * bob, a second core with its own data folder and login, sharing the SAP folder CONFMAN_SAP_DIR.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MBoneTest extends ConfmanTestSupport {

	/**
	 * Display names of two scopes; SITE's TTL of 63 is what test a expects on the announced media.
	 */
	static final String LOCAL = "Local TTL Scope (TTL 16)", SITE = "Site Local Scope (TTL 63)";
	static ConfmanWindow m_window;
	static MBoneSessDirSwingWindow m_mbone;
	static SessionDirectoryClientStub m_mine, m_bob;
	static Process m_bobCore;
	/**
	 * Source of session and version numbers for bobs(); each call takes the next one, so each
	 * session gets a distinct key.
	 */
	static long m_number = 1000;

	@BeforeClass
	public static void start() throws Exception {
		// Clears the shared SAP folder and bob's data folder so no announcements or settings are
		// left from an earlier run.
		deleteTree(new File(System.getenv("CONFMAN_SAP_DIR")));
		File home = new File(System.getenv("CONFMAN_HOME") + "-bob");
		deleteTree(home);
		int port = freePort();
		// The second argument is the session id, and the stub below must use the key made from the
		// same id.
		ProcessBuilder pb = new ProcessBuilder("confman", "" + port, "bob").inheritIO();
		pb.environment().put("CONFMAN_HOME", home.getPath());
		pb.environment().put("CONFMAN_LOGIN", "bob");
		// Bob's core gets its own CONFMAN1_PORT so its ports don't clash with this program's core.
		pb.environment().put("CONFMAN1_PORT", "" + freePort());
		m_bobCore = pb.start();
		m_bob = new SessionDirectoryClientStub(new RoiConnectionDispatcher(CoreSystem.sessionKey("bob")),
				new RoiTcpObjectRef("127.0.0.1", port, "SessionDirectory", 0));
		// Waits up to about 20 s (100 × 200 ms) for bob's core to answer with its scopes before
		// starting this program.
		for (int i = 0; i < 100 && m_bob.getScopes() == null; i++)
			Thread.sleep(200);
		m_window = startConfman(new String[0]);
		// Keeps this program's own directory stub, so tests can compare what this user hears with
		// what bob announced.
		m_mine = ServerConnection.getInstance().m_sessDirServer;
		click(m_window.getContentPane(), "MBone");
		m_mbone = (MBoneSessDirSwingWindow) waitForWindow(MBoneSessDirSwingWindow.class);
	}

	@AfterClass
	public static void stop() throws Exception {
		m_bobCore.destroy();
		// Quits through the menu, then waits for this program's core process to end.
		pressButton(m_window.getJMenuBar(), "Quit");
		Confman.m_coreSystem.waitFor();
	}

	@Test
	public void a_newSessionIsAnnouncedInItsScopeAndListedAtOnce() throws Exception {
		click(m_mbone, "New");
		final MBoneSessDirAnnounceWizard w = (MBoneSessDirAnnounceWizard) waitForWindow(MBoneSessDirAnnounceWizard.class);
		// All the wizard input runs in one event-thread task. Finish has finished when onEdt
		// returns, so the list is checked at once without polling.
		onEdt(new Runnable() {
			public void run() {
				w.m_namePanel.m_name.setText("Seminar");
				w.m_namePanel.m_desc.setText("Talks on multicast");
				w.m_namePanel.m_URL.setText("http://example.org/seminar");
				w.m_namePanel.m_type.setSelectedIndex(1); // Meeting
				w.m_namePanel.m_scope.setSelectedIndex(scopeIndex(w.m_namePanel.m_scopes, SITE));
				w.m_timePanel.m_repeat.setSelectedIndex(3); // weekly
				w.m_timePanel.m_duration.setSelectedIndex(2); // 1.5 h
				findButton(w, "Add audio").doClick();
				w.m_contactPanel.m_contactEMail.setText("alice@example.org");
				for (int i = 0; i < 3; i++)
					findButton(w, "Next >>").doClick();
				findButton(w, "Finish").doClick();
			}
		});
		assertEquals(Arrays.asList("Seminar"), names());
		assertFalse(w.isShowing());
		SDPSessionDescription d = session("Seminar");
		assertEquals(SITE, m_mine.getSessionScope(d.genKey()).m_name);
		// 5400 s is the 1.5 h chosen in the duration box.
		assertEquals(5400, d.m_times[0].m_activeDuration);
		assertEquals(63, d.m_media[0].m_address.m_ttl);
		// Bob hears the session through the shared SAP folder.
		assertEquals("Seminar", m_bob.getSessions()[0].m_name);
	}

	@Test
	public void b_ownSessionOpensTheEditorFilledInAndOkReannouncesInPlace() throws Exception {
		String key = session("Seminar").genKey();
		select("Seminar");
		click(m_mbone, "Properties...");
		final MBoneSessDirAnnounceEditor e = (MBoneSessDirAnnounceEditor) waitForWindow(MBoneSessDirAnnounceEditor.class);
		assertEquals("Seminar", e.m_namePanel.m_name.getText());
		assertEquals("Talks on multicast", e.m_namePanel.m_desc.getText());
		assertEquals("http://example.org/seminar", e.m_namePanel.m_URL.getText());
		assertEquals("meeting", e.m_namePanel.getType());
		assertEquals(scopeIndex(e.m_namePanel.m_scopes, SITE), e.m_namePanel.m_scope.getSelectedIndex());
		assertEquals(3, e.m_timePanel.m_repeat.getSelectedIndex());
		assertEquals(2, e.m_timePanel.m_duration.getSelectedIndex());
		assertEquals(1, e.m_mediaPanel.m_medias.size());
		assertEquals("alice@example.org", e.m_contactPanel.m_contactEMail.getText());
		onEdt(new Runnable() {
			public void run() {
				e.m_namePanel.m_name.setText("Seminar moved");
				findButton(e, "Ok").doClick();
			}
		});
		assertEquals(Arrays.asList("Seminar moved"), names());
		// Renaming keeps the key, so the edit re-announces the same session instead of adding one;
		// bob still has exactly one.
		assertEquals(key, session("Seminar moved").genKey());
		assertEquals(SITE, m_mine.getSessionScope(key).m_name);
		assertEquals(1, m_bob.getSessions().length);
	}

	@Test
	public void c_otherUsersSessionOpensReadOnlyPropertiesAndItsUrlInTheBrowser() throws Exception {
		// Bob announces in the local scope; refresh() makes the MBone window ask for the session
		// list again.
		m_bob.announce(bobs("Bob lecture", "broadcast", "10.0.0.3", "http://example.org/lecture"), m_bob.getScope(LOCAL));
		refresh();
		select("Bob lecture");
		click(m_mbone, "Properties...");
		MBoneSessDirPropertiesSwing p = (MBoneSessDirPropertiesSwing) waitForWindow(MBoneSessDirPropertiesSwing.class);
		String text = allText(p);
		// Bob's session repeats every 7 days for 5400 s, which the properties text shows as weekly
		// for 90 minutes.
		assertTrue(text, text.contains("weekly for 90 minutes from ") && text.contains("bob@example.org"));
		// The two tabs match the two media (audio and whiteboard) that bobs() sets.
		assertEquals(2, ((JTabbedPane) findComponent(p.m_toolsPanel, JTabbedPane.class)).getTabCount());
		File out = browser();
		pressButton(p, "Open...");
		// The browser script runs outside the program, so its output file is polled for up to
		// about 5 s.
		for (int i = 0; i < 50 && !out.exists(); i++)
			Thread.sleep(100);
		assertEquals("http://example.org/lecture", Files.readString(out.toPath()).trim());
		click(p, "Cancel");
	}

	@Test
	public void d_invalidUrlIsRefused() throws Exception {
		m_bob.announce(bobs("Bob chat", "test", "10.0.0.1", "see the wiki"), m_bob.getScope(LOCAL));
		refresh();
		select("Bob chat");
		click(m_mbone, "Properties...");
		MBoneSessDirPropertiesSwing p = (MBoneSessDirPropertiesSwing) waitForWindow(MBoneSessDirPropertiesSwing.class);
		File out = browser();
		pressButton(p, "Open...");
		// "see the wiki" is not a URL, so a dialog refuses it. The half-second pause below gives a
		// wrongly started browser time to write before the file is checked.
		pressButton(waitForDialog("Invalid URL: see the wiki", 5000), "OK");
		Thread.sleep(500);
		assertFalse(out.exists());
		click(p, "Cancel");
	}

	@Test
	public void e_deleteRemovesOwnSessionOnlyAndWarnsOnOthers() throws Exception {
		select("Bob lecture");
		// Deleting another user's session opens a modal warning, so this uses pressButton; click()
		// would block on the dialog inside onEdt.
		pressButton(m_mbone.getJMenuBar(), "Delete");
		pressButton(waitForDialog("You can only delete your own announcements", 5000), "OK");
		select("Seminar moved");
		// Deleting the own session opens no dialog, so click() can wait for it to finish.
		click(m_mbone.getJMenuBar(), "Delete");
		assertEquals(Arrays.asList("Bob chat", "Bob lecture"), names());
		// Bob's count drops to two, so the deletion reached bob as well.
		assertEquals(2, m_bob.getSessions().length);
	}

	@Test
	public void f_viewSortsByNameTypeOrOriginBothWays() throws Exception {
		m_bob.announce(bobs("Alpha talk", "meeting", "10.0.0.2", ""), m_bob.getScope(LOCAL));
		String[][] sorted = { { "by Name", "Alpha talk", "Bob chat", "Bob lecture" },
				{ "by Type", "Bob lecture", "Alpha talk", "Bob chat" }, { "by Origin", "Bob chat", "Alpha talk", "Bob lecture" } };
		for (int i = 0; i < sorted.length; i++) {
			// subList(1, 4) drops the menu label and keeps the three names.
			List up = Arrays.asList(sorted[i]).subList(1, 4);
			click(m_mbone.getJMenuBar(), sorted[i][0]);
			click(m_mbone.getJMenuBar(), "sort ascending");
			assertEquals(up, names());
			click(m_mbone.getJMenuBar(), "sort descending");
			Vector down = new Vector(up);
			Collections.reverse(down);
			assertEquals(down, names());
		}
	}

	@Test
	public void g_searchSelectsTheNextSessionWhoseNameContainsTheText() throws Exception {
		click(m_mbone.getJMenuBar(), "by Name");
		click(m_mbone.getJMenuBar(), "sort ascending");
		// Clearing the selection makes the first search start from the top of the list.
		onEdt(new Runnable() {
			public void run() {
				m_mbone.m_sessionList.clearSelection();
				m_mbone.m_searchField.setText("bob");
			}
		});
		// The search ignores case ("bob" finds "Bob …") and skips "Alpha talk". After the last
		// match it wraps round to the first.
		String[] expected = { "Bob chat", "Bob lecture", "Bob chat" };
		for (int i = 0; i < expected.length; i++) {
			click(m_mbone, "Search");
			assertEquals(expected[i], m_mbone.m_sessionList.getSelectedValue());
		}
	}

	@Test
	public void h_joinOpensAConferenceWindowWithTheSessionsTitleMediaAndTimes() throws Exception {
		select("Bob lecture");
		click(m_mbone, "Join");
		ConferenceWindow cw = (ConferenceWindow) waitForWindow(ConferenceWindow.class);
		assertEquals("Bob lecture", cw.m_titleField.getText());
		// Two buttons, one for each of the two media in bobs().
		assertEquals(2, cw.m_buttonList.size());
		assertFalse(cw.m_inviteButton.isEnabled());
		// SDP times are NTP seconds counted from 1900; subtracting 2208988800 (the seconds from
		// 1900 to 1970) and multiplying by 1000 gives Java milliseconds.
		long start = (session("Bob lecture").m_times[0].m_startTime - 2208988800L) * 1000;
		DateFormat f = DateFormat.getTimeInstance(DateFormat.SHORT);
		assertEquals(f.format(new Date(start)), cw.m_startField.getText());
		// 5400000 ms is the 90-minute active duration.
		assertEquals(f.format(new Date(start + 5400000)), cw.m_stopField.getText());
		click(cw, "Close");
	}

	@Test
	public void i_sessionIdentityIsItsOriginWithoutVersion() throws Exception {
		SDPSessionDescription d = bobs("Rule", "test", "10.0.0.4", "");
		String key = d.genKey();
		m_bob.announce(d, m_bob.getScope(LOCAL));
		// A higher version and a new name keep the key, so the second announcement replaces "Rule"
		// instead of adding a session.
		d.m_versionNumber++;
		d.m_name = "Rule renamed";
		assertEquals(key, d.genKey());
		m_bob.announce(d, m_bob.getScope(LOCAL));
		refresh();
		assertTrue(names().contains("Rule renamed") && !names().contains("Rule"));
		// The session number and the owner are part of the key: changing either one gives a
		// different session.
		d.m_sessionNumber++;
		assertNotEquals(key, d.genKey());
		d.m_sessionNumber--;
		d.m_owner = "alice";
		assertNotEquals(key, d.genKey());
	}

	@Test
	public void j_sessionIsHeardOnlyInTheScopesListenedTo() throws Exception {
		// A scope with TTL 127 that this program's directory does not listen to, so bob's session
		// in it must not reach m_mine.
		SAP_Scope far = new SAP_Scope("Far", "239.195.255.255", 9875, "239.195.0.0", "255.255.0.0", 127);
		SDPSessionDescription d = bobs("Far away", "test", "10.0.0.5", "");
		m_bob.announce(d, far);
		assertEquals("Far", m_bob.getSessionScope(d.genKey()).m_name);
		assertFalse(names(m_mine.getSessions()).contains("Far away"));
		m_mine.stopAllListeners();
		// Stopping the listeners empties the heard sessions. Restarting them brings back the ones
		// bob still announces.
		assertEquals(0, m_mine.getSessions().length);
		m_mine.startAllListeners();
		assertTrue(names(m_mine.getSessions()).contains("Bob lecture"));
	}

	@Test
	public void k_deleteEntryForgetsASessionUntilItIsAnnouncedAnew() throws Exception {
		SDPSessionDescription d = session("Bob chat");
		m_mine.announceDelete(d.genKey()); // not this user's: still announced
		// deleteEntry removes the session only from this user's list; bob keeps announcing it.
		m_mine.deleteEntry(d.genKey());
		assertFalse(names(m_mine.getSessions()).contains("Bob chat"));
		assertTrue(names(m_bob.getSessions()).contains("Bob chat"));
		// A new version counts as a fresh announcement, so the forgotten session is heard again.
		d.m_versionNumber++;
		m_bob.announce(d, m_bob.getScope(LOCAL));
		assertTrue(names(m_mine.getSessions()).contains("Bob chat"));
		m_bob.announceDelete(d.genKey());
		// Once bob withdraws the session, its scope lookup gives null.
		assertNull(m_bob.getSessionScope(d.genKey()));
	}

	@Test
	public void l_deletingTheLastSessionLeavesNoneSelectedAndATypelessOneSorts() throws Exception {
		// An own session (this host's address and this user's login) with an empty type and no
		// attributes at all. Sorting by type must cope with it.
		SDPSessionDescription d = bobs("Zulu", "", InetAddress.getLocalHost().getHostAddress(), "");
		d.m_owner = ServerConnection.getInstance().m_coreAPI.getLoginName();
		// Without attributes, the type and tool entries that bobs() sets are gone.
		d.m_attributes = new SDP_attr[0];
		m_mine.announce(d, m_mine.getScope(LOCAL));
		click(m_mbone.getJMenuBar(), "by Type");
		click(m_mbone.getJMenuBar(), "by Name");
		// "Zulu" sorts last by name, so the deleted session is the last one in the list.
		select("Zulu");
		click(m_mbone.getJMenuBar(), "Delete");
		assertFalse(names().contains("Zulu"));
		// With nothing selected, Join and Properties must do nothing. A dialog they opened would
		// make onEdt time out.
		click(m_mbone, "Join");
		click(m_mbone, "Properties...");
	}

	@Test
	public void m_timesWithoutActiveDurationOrStartAndStop() {
		SDP_time t = bobs("", "", "", "").m_times[0];
		// With an active duration of 0, the session is active in the first minute from its start
		// but not in the next minute.
		t.m_activeDuration = 0;
		SdpTimeDescription d = new SdpTimeDescription(t);
		assertTrue(d.isActiveBetween(t.m_startTime, t.m_startTime + 60));
		assertFalse(d.isActiveBetween(t.m_startTime + 60, t.m_startTime + 120));
		assertEquals("permanent session", new SdpTimeDescription().getDescription());
	}

	/** A session as bob's program announces it: weekly for 90 minutes, audio and whiteboard. */
	static SDPSessionDescription bobs(String name, String type, String origin, String uri) {
		SDPSessionDescription d = new SDPSessionDescription();
		d.m_owner = "bob";
		// Session and version number start equal. Later tests raise the version to re-announce, or
		// change the session number to change the key.
		d.m_sessionNumber = d.m_versionNumber = m_number++;
		d.m_networkType = "IN";
		d.m_addressType = "IP4";
		d.m_originatorAddress = origin;
		d.m_name = name;
		d.m_desc = "";
		d.m_uri = uri;
		d.m_email = "bob@example.org";
		d.m_phone = "";
		SDP_time t = new SDP_time();
		t.m_startTime = SdpTimeDescription.getCurrentNtpTime();
		// Stops 14 days after now and repeats every 7 days for 5400 s (90 minutes).
		t.m_stopTime = t.m_startTime + 14 * 86400;
		t.m_repeatInterval = 7 * 86400;
		t.m_activeDuration = 5400;
		d.m_times = new SDP_time[] { t };
		d.m_attributes = new SDP_attr[] { new SDP_attr("tool", "Confman 2.0"), new SDP_attr("type", type) };
		d.m_bandwidth = new SDP_bw[0];
		d.m_zoneAdjustments = new SDP_zoneAdjustment[0];
		// Audio on port 20000 with format "0", and a whiteboard on 40000. Both get multicast
		// addresses in 224.2.130.x.
		SDP_media a = new SDP_media("audio", 20000, 1, "RTP/AVP");
		a.m_formats = new String[] { "0" };
		a.m_address.m_address = "224.2.130.1";
		SDP_media w = new SDP_media("whiteboard", 40000, 1, "udp");
		w.m_formats = new String[] { "wb" };
		w.m_address.m_address = "224.2.130.2";
		d.m_media = new SDP_media[] { a, w };
		return d;
	}

	/**
	 * Binds to port 0 so the system picks a free port, then closes the socket and returns that
	 * number.
	 */
	static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	static int scopeIndex(SAP_Scope[] scopes, String name) {
		for (int i = 0; i < scopes.length; i++)
			if (scopes[i].m_name.equals(name))
				return i;
		// -1 when no scope has that name; setSelectedIndex(-1) on a combo box then selects
		// nothing.
		return -1;
	}

	/** The configured browser becomes a script that writes its argument to the returned file. */
	static File browser() throws Exception {
		File out = new File(System.getenv("CONFMAN_HOME"), "browser.out");
		File script = new File(System.getenv("CONFMAN_HOME"), "browser.sh");
		// The script writes its first argument into the output file, so a test can read which URL
		// the program opened.
		Files.writeString(script.toPath(), "#!/bin/sh\necho \"$1\" > " + out + "\n");
		script.setExecutable(true);
		// Deletes the old output so that the file's existence shows a new browser start.
		out.delete();
		// Points the registry's browser path at the script.
		ServerConnection.getInstance().m_registryAccess.setItemString("\\RVS\\Confman2\\System\\NetscapePath", script.getPath());
		return out;
	}

	static List names() {
		Vector v = new Vector();
		// The names in m_descriptions order; select() and session() rely on this order being the
		// list's row order.
		for (int i = 0; i < m_mbone.m_descriptions.length; i++)
			v.addElement(m_mbone.m_descriptions[i].m_desc.m_name);
		return v;
	}

	static List names(SDPSessionDescription[] sessions) {
		Vector v = new Vector();
		for (int i = 0; i < sessions.length; i++)
			v.addElement(sessions[i].m_name);
		return v;
	}

	static SDPSessionDescription session(String name) {
		// indexOf gives -1 for an unknown name, which here ends in an array index error.
		return m_mbone.m_descriptions[names().indexOf(name)].m_desc;
	}

	static void select(final String name) throws Exception {
		// Fails with the current list in the message, rather than selecting row -1.
		assertTrue(name + " not in " + names(), names().contains(name));
		onEdt(new Runnable() {
			public void run() {
				m_mbone.m_sessionList.setSelectedIndex(names().indexOf(name));
			}
		});
	}

	static void refresh() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				m_mbone.requestSessions();
			}
		});
	}

	/** Presses the button and waits for what it does (no modal dialogs!). */
	static void click(final Component c, final String text) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				findButton(c, text).doClick();
			}
		});
	}

	/** Runs r on the event thread and waits for it, at most 20 s (an unexpected dialog fails the test). */
	static void onEdt(Runnable r) throws Exception {
		// Exceptions thrown by r come back out of get wrapped in an ExecutionException, so they
		// fail the calling test.
		FutureTask t = new FutureTask(r, null);
		SwingUtilities.invokeLater(t);
		t.get(20, TimeUnit.SECONDS);
	}

	static Window waitForWindow(Class type) throws Exception {
		// Up to 100 polls at 100 ms (about 10 s); returns the first showing window of the type.
		for (int i = 0; i < 100; i++) {
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++)
				if (type.isInstance(windows[j]) && windows[j].isShowing())
					return windows[j];
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getName() + " showing");
	}
}
