import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import rvs.roi.ObjectRef;
import rvs.roi.Referenceable;
import rvs.roi.RoiConnectionDispatcher;
import rvs.roi.RoiTcpObjectRef;

/**
 * Calls between Alice (the program, joined to a core started here) and Bob (a second
 * core with its own data folder, Confman1 port and login, driven by a client of this test).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CallTest extends ConfmanTestSupport {

	/**
	 * Tests run in name order (a_ to k_) and share these cores, this window and one conference;
	 * each test relies on the state left by the earlier ones.
	 */
	static Process m_core1, m_core2, m_core3;
	static File m_out1, m_out2;
	static int m_confman1Port;
	static ConfmanWindow m_window;
	static Bob m_bob = new Bob();
	/**
	 * Dave is a second recording client of the same kind as Bob.
	 */
	static Bob m_dave = new Bob();
	static ConfCtrl m_bobCtrl;

	/** Bob's windows: records what the core tells them. */
	public static class Bob implements CC_UserClient, Referenceable {
		ObjectRef m_ref;
		Vector m_events = new Vector();
		Conference m_conf;

		public void callIndication(Conference conf) {
			m_events.addElement("call " + conf.getParameter("title"));
			// Registers before m_conf is set, so a test that sees m_conf also gets this
			// conference's later events.
			conf.registerUserClient(this);
			m_conf = conf;
		}

		public void startCallIndication(Conference conf) {
		}

		public void statusIndication(int status) {
			m_events.addElement("status " + status);
		}

		public void memberIndication(CMember m, int event) {
			m_events.addElement("member " + m.m_identifier + " " + event);
		}

		public void mediaIndication(CMedia media, CMember m, int event) {
			m_events.addElement("media " + media.m_media + " " + m.m_identifier + " " + event);
		}

		public int errorIndication(int type, String text) {
			return 0;
		}

		public ObjectRef getObjectRef() {
			return m_ref;
		}
	}

	static Process startCore(String name, int port, int confman1Port, String login, File out) throws Exception {
		File home = new File("target/calls-" + name);
		// The data folder is deleted first, so every run starts from an empty core.
		deleteTree(home);
		ProcessBuilder pb = new ProcessBuilder("confman", "" + port, name);
		pb.environment().put("CONFMAN_HOME", home.getAbsolutePath());
		pb.environment().put("CONFMAN1_PORT", "" + confman1Port);
		pb.environment().put("CONFMAN_LOGIN", login);
		pb.redirectErrorStream(true).redirectOutput(out);
		Process p = pb.start();
		// The session key comes from the core's name; a client must use the same name to reach it.
		RoiConnectionDispatcher d = new RoiConnectionDispatcher(CoreSystem.sessionKey(name));
		final CoreAPIClientStub api = new CoreAPIClientStub(d, new RoiTcpObjectRef("127.0.0.1", port, "CoreAPI", 0));
		// Waits up to 20 s for the core to answer; a core that never starts fails the whole class.
		waitUntil("core " + name, () -> api.waitUntilInitialized(), 20000);
		return p;
	}

	@BeforeClass
	public static void start() throws Exception {
		// port is 30000 + 4k with k < 5000 (30000 to 49996); the cores use port, port+2 and
		// port+4, and Confman1 ports 10000 lower. E.g. k = 100 gives 30400, 30402 and 30404, with
		// Confman1 ports 20400 to 20402.
		int port = 30000 + 4 * new Random().nextInt(5000);
		m_confman1Port = port - 10000;
		m_out1 = new File("target/calls-core1.out");
		m_out2 = new File("target/calls-core2.out");
		m_core1 = startCore("alice", port, m_confman1Port, "alice", m_out1);
		m_core2 = startCore("bob", port + 2, m_confman1Port + 1, "bob", m_out2);
		// Bob's ConfCtrl is kept for bobCallsAlice; Dave's is not needed.
		m_bobCtrl = client(m_bob, "bob", port + 2);
		m_core3 = startCore("dave", port + 4, m_confman1Port + 2, "dave", new File("target/calls-core3.out"));
		client(m_dave, "dave", port + 4);

		m_window = startConfman(new String[] { "" + port, "alice" });
		RegistryAccess registry = ServerConnection.getInstance().m_registryAccess;
		// Alice's mail address becomes her identifier in Bob's events, e.g. "member alice@u1 1".
		registry.setItemString("\\RVS\\Confman2\\User\\MailAddress", "alice@u1");
		registry.setItemString("\\RVS\\Confman2\\User\\FirstName", "Alice");
		// The socket is opened and closed only to learn a port with nothing listening, so Carol
		// cannot be reached (test f).
		ServerSocket free = new ServerSocket(0);
		free.close();
		DirectoryService book = ServerConnection.getInstance().m_adrBookServer.getService("Phone book").login("", "");
		// The wizard buttons are pressed by surname ("Baker", "Carroll").
		book.registerAddress(address("Bob", "Baker", "bob@u2", "127.0.0.1:" + (m_confman1Port + 1)));
		book.registerAddress(address("Carol", "Carroll", "carol@u3", "127.0.0.1:" + free.getLocalPort()));
		book.save();
	}

	/** Registers the client's windows with the user's core for its calls. */
	static ConfCtrl client(Bob client, String name, int port) throws Exception {
		RoiConnectionDispatcher d = new RoiConnectionDispatcher(CoreSystem.sessionKey(name));
		// The core calls the client back through the stub registered here under "CC_UserClient".
		d.addServer(null, 0);
		CC_UserClientServerStub stub = new CC_UserClientServerStub(d);
		d.register(stub, "CC_UserClient");
		client.m_ref = stub.register(client);
		ConfCtrl ctrl = new ConfCtrlClientStub(d, new RoiTcpObjectRef("127.0.0.1", port, "ConfCtrl", 0));
		ctrl.addUserClient(client);
		return ctrl;
	}

	@AfterClass
	public static void stop() {
		m_core1.destroy();
		m_core2.destroy();
		m_core3.destroy();
	}

	static CMember member(String id, int confman1Port) {
		CMember m = new CMember();
		m.m_identifier = id;
		CConfman1Address a = new CConfman1Address();
		a.m_host = "127.0.0.1";
		a.m_port = confman1Port;
		m.m_confAddress.addElement(a);
		return m;
	}

	static int toolState(Vector members, int member, int tool) {
		return ((MemberTools) ((CMember) members.elementAt(member)).m_toolStateList.elementAt(tool)).state;
	}

	static CAddress address(String first, String last, String mail, String hosts) {
		CAddress a = new CAddress();
		a.setName(first + " " + last);
		// The array holds name and value pairs, so the loop steps by 2; an empty hosts value is
		// allowed (test ga).
		String[] p = { "givenname", first, "sn", last, "mail", mail, "confman1hosts", hosts, "confman2hasspeeddial", "true" };
		for (int i = 0; i < p.length; i += 2) {
			StringProperty s = new StringProperty();
			s.setName(p[i]);
			s.setValue(p[i + 1]);
			a.getProperties().addElement(s);
		}
		return a;
	}

	static void waitUntil(String what, BooleanSupplier cond, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		// Polls every 100 ms and checks at least once; after ms it fails with an AssertionError
		// naming what.
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out: " + what);
			Thread.sleep(100);
		}
	}

	static void bobGets(String event) throws Exception {
		waitUntil(event + " in " + m_bob.m_events, () -> m_bob.m_events.contains(event), 10000);
	}

	static String button(String key) {
		// Reads the look and feel's localized button text, so the tests work under any default
		// locale.
		return UIManager.getString("OptionPane." + key + "ButtonText", Locale.getDefault());
	}

	static PhoneWizard wizard() throws Exception {
		waitUntil("phone wizard", () -> showing(PhoneWizard.class) != null, 10000);
		return (PhoneWizard) showing(PhoneWizard.class);
	}

	static ConferenceWindow conference() throws Exception {
		waitUntil("conference window", () -> m_window.m_conferenceWindows.size() > 0, 10000);
		return (ConferenceWindow) m_window.m_conferenceWindows.lastElement();
	}

	static void okMemberDialog(String text) throws Exception {
		pressButton(waitForDialog(text, 10000), button("ok"));
	}

	/** Alice calls Bob from a speed dial button; Bob accepts: Alice's conference runs. */
	static ConferenceWindow aliceCallsBob(boolean invite) throws Exception {
		// Reset first, so the wait sees this call and not one left over from an earlier test.
		m_bob.m_conf = null;
		// Inviting starts from the conference window, a new call from the main window.
		pressButton(invite ? conference() : m_window, invite ? "Invite" : "Call");
		pressButton(wizard(), "Baker");
		waitUntil("Bob called", () -> m_bob.m_conf != null, 10000);
		m_bob.m_conf.accept();
		final ConferenceWindow cw = conference();
		// An enabled Pause button is taken as the sign that the conference runs.
		waitUntil("Alice's conference runs", () -> cw.m_pauseButton.isEnabled(), 10000);
		return cw;
	}

	@Test
	public void a_speedDialCallAcceptedRunsOnBothSides() throws Exception {
		ConferenceWindow cw = aliceCallsBob(false);
		assertTrue(m_bob.m_events.toString(), m_bob.m_events.contains("call Quick call from alice@u1"));
		assertTrue(cw.isShowing());
		assertEquals(2, cw.m_memberTable.m_memberList.m_memberList.size());
		assertEquals(3, cw.m_mediaList.m_mediaList.size());
		assertEquals(3, m_bob.m_conf.getMediaList().m_mediaList.size());
	}

	@Test
	public void b_mediaToolStartsAndShowsOnTheOtherSide() throws Exception {
		final ConferenceWindow cw = conference();
		((JToggleButton) cw.m_buttonList.elementAt(0)).doClick();
		bobGets("media audio alice@u1 0");
		// The core's output must show that the audio tool was started.
		assertTrue(Files.readString(m_out1.toPath()).contains("start vat 224.2."));
		CMedia wb = (CMedia) m_bob.m_conf.getMediaList().m_mediaList.elementAt(2);
		assertEquals(0, m_bob.m_conf.startMedia(wb));
		final CMember bob = (CMember) cw.m_memberTable.m_memberList.m_memberList.elementAt(1);
		waitUntil("Bob's whiteboard shown", () -> ((MemberTools) bob.m_toolStateList.elementAt(2)).state == 0, 10000);
		// Starting the same media with a changed format must fail (nonzero result).
		wb.m_format = "GSM";
		assertTrue(m_bob.m_conf.startMedia(wb) != 0);
	}

	@Test
	public void c_pauseAndContinueTellTheOtherSide() throws Exception {
		ConferenceWindow cw = conference();
		m_bob.m_events.clear();
		pressButton(cw, "Pause");
		// Bob receives member event 2 after Pause and 3 after Continue.
		bobGets("member alice@u1 2");
		assertTrue(cw.m_continueButton.isEnabled() && !cw.m_pauseButton.isEnabled());
		pressButton(cw, "Continue");
		bobGets("member alice@u1 3");
		assertTrue(cw.m_pauseButton.isEnabled());
		m_bob.m_conf.pause();
		okMemberDialog("<bob@u2> pauses to the conference");
	}

	@Test
	public void d_inviteCallsTheNewMember() throws Exception {
		ConferenceWindow cw = conference();
		// Bob invites Dave: Alice is told; Dave gets Alice's running audio and Bob's whiteboard
		m_bob.m_conf.memberJoin(member("dave@u4", m_confman1Port + 2));
		okMemberDialog("<dave@u4> has been added to the conference");
		waitUntil("Dave called", () -> m_dave.m_conf != null, 10000);
		Vector members = m_dave.m_conf.getMemberList().m_memberList;
		assertEquals(0, toolState(members, 0, 0));
		assertEquals(0, toolState(members, 1, 2));
		m_dave.m_conf.decline("busy");
		okMemberDialog("<dave@u4>\nhas left the conference");
		// The member dialog must be gone before the members are counted.
		waitUntil("member dialog closed", () -> cw.m_dialogPane == null, 5000);
		assertEquals(2, cw.m_memberTable.m_memberList.m_memberList.size());
		m_bob.m_conf.memberLeave(new CMember());
		okMemberDialog("<bob@u2>\nhas left the conference");
		assertEquals(1, cw.m_memberTable.m_memberList.m_memberList.size());
		// An invitation reuses the open conference window.
		assertTrue(aliceCallsBob(true) == cw);
		assertEquals(2, cw.m_memberTable.m_memberList.m_memberList.size());
	}

	@Test
	public void e_closeLeavesAndTellsTheOtherSide() throws Exception {
		m_bob.m_events.clear();
		pressButton(conference().getContentPane(), "Close");
		bobGets("member alice@u1 1");
		waitUntil("closed", () -> m_window.m_conferenceWindows.size() == 0, 5000);
	}

	@Test
	public void f_unreachableMemberIsReported() throws Exception {
		pressButton(m_window, "Call");
		pressButton(wizard(), "Carroll");
		okMemberDialog("<carol@u3>\nhas left the conference or cannot be reached");
		ConferenceWindow cw = conference();
		assertEquals(1, cw.m_memberTable.m_memberList.m_memberList.size());
		pressButton(cw.getJMenuBar(), "Close");
		waitUntil("closed", () -> m_window.m_conferenceWindows.size() == 0, 10000);
	}

	@Test
	public void g_finishChecksParticipantsThenCallsAndSavesLastCalled() throws Exception {
		pressButton(m_window, "Call");
		final PhoneWizard pw = wizard();
		// Three steps reach the media page, where Finish appears.
		for (int i = 0; i < 3; i++)
			pressButton(pw, "Next >>");
		waitUntil("media page", () -> findButton(pw, "Finish") != null, 5000);
		pressButton(pw, "Finish");
		pressButton(waitForDialog("You need at least one participant.", 5000), button("ok"));
		// Finish without participants shows an error and goes back to the address page (page 2).
		waitUntil("address page", () -> pw.wizardPanel.getActPage() == 2 && findButton(pw, "Next >>") != null, 5000);
		CAddress[] bob = ServerConnection.getInstance().m_adrBookServer.getService("Phone book").login("", "").lookupAddress(address("", "Baker", "", ""));
		pw.m_phoneAddress.m_addresses.addElement(bob[0]);
		pw.m_descrPanel.m_title.setText("Review");
		pressButton(pw, "Next >>");
		pressButton(pw, "Next >>");
		waitUntil("media page", () -> findButton(pw, "Finish") != null, 5000);
		m_bob.m_conf = null;
		pressButton(pw, "Finish");
		waitUntil("Bob called", () -> m_bob.m_conf != null, 10000);
		assertEquals("Review", m_bob.m_conf.getParameter("title"));
		// "Last called" must then hold exactly Bob.
		CAddress[] last = ServerConnection.getInstance().m_adrBookServer.getService("Last called").login("", "").lookupAddress(null);
		assertEquals(1, last.length);
		assertEquals("Bob Baker", last[0].getName());
		m_bob.m_conf.decline("busy");
		okMemberDialog("<bob@u2>\nhas left the conference");
		pressButton(conference().getContentPane(), "Close");
	}

	@Test
	public void ga_removingTheLastSelectedCalleesTwice() throws Exception {
		pressButton(m_window, "Call");
		final PhoneWizard_Address pa = wizard().m_phoneAddress;
		// Runs on the event thread, so the list, its selection and the clicks are not changed
		// concurrently.
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < 3; i++)
				pa.m_addresses.addElement(address("C" + i, "Cook", "c" + i + "@u5", ""));
			// Selects 2 of the 3 addresses; two removals must leave 1 address and no selection
			// (-1).
			pa.m_selectedAddresses.setSelectedIndices(new int[] { 1, 2 });
			findButton(pa, "remove").doClick();
			findButton(pa, "remove").doClick();
		});
		assertEquals(1, pa.m_addresses.size());
		assertEquals(-1, pa.m_selectedAddresses.getMaxSelectionIndex());
		showing(PhoneWizard.class).dispose();
	}

	/** Bob calls Alice: the invitation dialog shows. */
	static JDialog bobCallsAlice() throws Exception {
		CMember bob = new CMember();
		bob.m_identifier = "bob@u2";
		// Bob is marked as the caller's own member.
		bob.m_thatsMe = true;
		CMember alice = member("alice@u1", m_confman1Port);
		CMemberList members = new CMemberList();
		members.m_memberList.addElement(bob);
		members.m_memberList.addElement(alice);
		CMedia audio = new CMedia();
		audio.m_media = "audio";
		audio.m_protocol = "RTP";
		audio.m_format = "PCMU";
		CMediaList medias = new CMediaList();
		medias.m_mediaList.addElement(audio);
		m_bob.m_events.clear();
		m_bob.m_conf = m_bobCtrl.create(members, medias);
		m_bob.m_conf.setParameter("title", "Bob's call");
		m_bob.m_conf.registerUserClient(m_bob);
		m_bob.m_conf.call();
		JDialog d = waitForDialog("You are invited to a conference with", 10000);
		assertTrue(allText(d).contains("bob@u2\nDo you want to join?"));
		return d;
	}

	@Test
	public void h_incomingCallDeclined() throws Exception {
		pressButton(bobCallsAlice(), button("no"));
		bobGets("member alice@u1 1");
		waitUntil("no conference", () -> m_window.m_conferenceWindows.size() == 0, 5000);
	}

	@Test
	public void i_incomingCallUnansweredFor30sIsDeclined() throws Exception {
		final JDialog d = bobCallsAlice();
		// After 25 s the call must still be open; the decline must then come within the next 15 s,
		// i.e. at about 30 s.
		Thread.sleep(25000);
		assertFalse(m_bob.m_events.contains("member alice@u1 1"));
		bobGets("member alice@u1 1");
		waitUntil("dialog gone", () -> !d.isShowing() && m_window.m_conferenceWindows.size() == 0, 15000);
	}

	@Test
	public void j_incomingCallAcceptedOpensTheConference() throws Exception {
		pressButton(bobCallsAlice(), button("yes"));
		bobGets("status 3");
		final ConferenceWindow cw = conference();
		waitUntil("Alice's conference runs", () -> cw.isShowing() && cw.m_pauseButton.isEnabled(), 10000);
		assertEquals("Bob's call", cw.getTitle());
	}

	@Test
	public void k_quitClosesAllConferences() throws Exception {
		// Quit must leave the running conference, so Bob gets member event 1 before the program
		// exits.
		pressButton(m_window.getJMenuBar(), "Quit");
		bobGets("member alice@u1 1");
		waitUntil("exit", () -> m_exits.size() > 0, 5000);
	}
}
