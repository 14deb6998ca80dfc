/*
 * Drives the Configuration window of a running program the way a user does. It presses buttons,
 * fills fields, answers dialogs and file choosers, and then checks what the core stored through
 * the same server connection. The tests run in name order and share one window and one core
 * started once in start, so later tests rely on values saved by earlier ones. Helpers queue clicks
 * with pressButton and then wait for the window, the dialog or the event thread before checking
 * anything. The last test quits the program and starts a second core on the same data folder to
 * read the saved values again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import rvs.roi.RoiConnectionDispatcher;
import rvs.roi.RoiTcpObjectRef;

/**
 * The Configuration window, opened from the main window's button: every tab saved
 * through the core on Ok, shown again on reopen, its checks, and the values still
 * there when the core is started again on the same data folder.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConfigurationTest extends ConfmanTestSupport {

	/**
	 * Registry root that reg prepends to every key the tests read.
	 */
	static final String U = "\\RVS\\Confman2\\";
	static ConfmanWindow m_window;
	static ConfigurationWindow m_config;
	/**
	 * The data folder that startConfman empties; exported and written files are checked here.
	 */
	static File m_home = new File(System.getenv("CONFMAN_HOME"));

	@BeforeClass
	public static void start() throws Exception {
		m_window = startConfman(new String[0]);
		m_config = m_window.m_configurationWindow;
	}

	/**
	 * Runs r on the event thread and waits for it. An empty lambda waits until clicks queued
	 * earlier by pressButton have run.
	 */
	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static void open() throws Exception {
		pressButton(m_window, "Configuration");
		waitShowing(m_config, true);
	}

	/**
	 * Polls for up to 10 s (100 × 100 ms), fails if the state is still wrong, then drains the
	 * event queue so the events of showing or hiding have run.
	 */
	static void waitShowing(Window w, boolean showing) throws Exception {
		for (int i = 0; i < 100 && w.isShowing() != showing; i++)
			Thread.sleep(100);
		assertEquals(showing, w.isShowing());
		edt(() -> {});
	}

	/** Ok, and the window closes. */
	static void ok() throws Exception {
		pressButton(m_config, "Ok");
		waitShowing(m_config, false);
	}

	/** Ok (or the given button) shows the message, and the window stays open. */
	static void refused(java.awt.Component c, String button, String message) throws Exception {
		pressButton(c, button);
		JDialog d = waitForDialog(message, 5000);
		pressButton(d, "OK");
		waitShowing(d, false);
		assertTrue(m_config.isShowing());
	}

	/**
	 * Fills the first text field of the input dialog and confirms it.
	 */
	static void answer(String question, String text) throws Exception {
		JDialog d = waitForDialog(question, 5000);
		edt(() -> ((JTextField) findComponent(d, JTextField.class)).setText(text));
		pressButton(d, "OK");
		waitShowing(d, false);
	}

	/**
	 * Polls for up to 5 s for any showing window that holds a JFileChooser, then selects and
	 * approves f on the event thread.
	 */
	static void chooseFile(File f) throws Exception {
		for (int i = 0; i < 50; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && findComponent(w, JFileChooser.class) != null) {
					JFileChooser fc = (JFileChooser) findComponent(w, JFileChooser.class);
					edt(() -> { fc.setSelectedFile(f); fc.approveSelection(); });
					waitShowing(w, false);
					return;
				}
			Thread.sleep(100);
		}
		throw new AssertionError("no file chooser");
	}

	/**
	 * A missing key reads as "", which the tests use to check that a key was deleted.
	 */
	static String reg(String key) {
		return ServerConnection.getInstance().m_registryAccess.getItemString(U + key);
	}

	/**
	 * Tab titles in tab order, used both for order checks and to find a tab's index by its title.
	 */
	static List titles(JTabbedPane p) {
		Vector v = new Vector();
		for (int i = 0; i < p.getTabCount(); i++)
			v.addElement(p.getTitleAt(i));
		return v;
	}

	@Test
	public void a_nameAddressBrowserConfARPAndRSAKeySavedAndShownAgain() throws Exception {
		// Fields are set on the event thread before Ok, because the window reads them there when
		// it saves.
		open();
		ConfigurationWindow.ConfARPConfiguration carp = m_config.m_confARPConfiguration;
		edt(() -> {
			m_config.m_namePanel.m_forename.setText("Alice");
			m_config.m_namePanel.m_mailAddress.setText("alice@example.org");
			m_config.m_confAddressPanel.m_confman1Hosts.setText("127.0.0.1:5001\nhost2:5003");
			m_config.m_browserConfiguration.m_browserName.setText("/usr/bin/firefox");
			carp.m_multicastTTL.setText("32");
			carp.m_minPaddingLength.setText("8");
			carp.m_maxPaddingLength.setText("120");
			carp.m_requestKeyType[2].setSelected(true);
			carp.m_requestKey.setText("labdomain");
			m_config.m_securityConfiguration.m_rsaKeyLength.setText("1024");
		});
		ok();
		assertEquals("alice@example.org", reg("User\\MailAddress"));
		assertEquals("127.0.0.1:5001\nhost2:5003", reg("User\\Confman1Hosts"));
		assertEquals("/usr/bin/firefox", reg("System\\NetscapePath"));
		// Expected as max minus min padding: 120 - 8 = 112.
		assertEquals("112", reg("CARP\\PaddingRange"));
		// Selecting the third request key type is expected to be stored as DESDOMAIN.
		assertEquals("DESDOMAIN", reg("CARP\\RequestCipherKeyType"));
		assertEquals("1024", reg("Security\\RSAKeyLength"));

		// Cancel must discard the edit, so the next open shows the saved values. carp is still
		// used after the reopen, so the test expects the window to reuse its panels.
		open();
		edt(() -> m_config.m_namePanel.m_forename.setText("changed, then cancelled"));
		pressButton(m_config, "Cancel");
		waitShowing(m_config, false);
		open();
		assertEquals("Alice", m_config.m_namePanel.m_forename.getText());
		assertEquals("127.0.0.1:5001\nhost2:5003", m_config.m_confAddressPanel.m_confman1Hosts.getText());
		assertEquals("120", carp.m_maxPaddingLength.getText());
		assertTrue(carp.m_requestKeyType[2].isSelected());
		assertEquals("1024", m_config.m_securityConfiguration.m_rsaKeyLength.getText());
		pressButton(m_config, "Cancel");
		waitShowing(m_config, false);
	}

	/**
	 * Each refused Ok is expected to switch to the tab of the failing field: 0 for the name, 5 for
	 * ConfARP and 7 for security.
	 */
	@Test
	public void b_checksOfNameConfARPAndRSAKeyKeepTheWindowOpen() throws Exception {
		open();
		ConfigurationWindow.ConfARPConfiguration carp = m_config.m_confARPConfiguration;
		edt(() -> m_config.m_namePanel.m_mailAddress.setText(""));
		refused(m_config, "Ok", "The mail address field must contain");
		assertEquals(0, m_config.m_tabbedPane.getSelectedIndex());
		edt(() -> {
			m_config.m_namePanel.m_mailAddress.setText("alice@example.org");
			carp.m_requestKey.setText("");
		});
		refused(m_config, "Ok", "You have to specify a request DES domain!");
		assertEquals(5, m_config.m_tabbedPane.getSelectedIndex());
		edt(() -> {
			carp.m_requestKey.setText("labdomain");
			carp.m_replyKeyType[4].setSelected(true);
		});
		refused(m_config, "Ok", "You have to specify a reply DES domain!");
		edt(() -> carp.m_minPaddingLength.setText(""));
		refused(m_config, "Ok", "Min. and max. padding length");
		// Default resets the ConfARP tab, clearing both the empty padding field and the reply key
		// type chosen above.
		pressButton(carp, "Default");
		edt(() -> {});
		assertEquals("224.2.127.252", carp.m_address.getText());
		assertEquals("100", carp.m_maxPaddingLength.getText());
		assertTrue(carp.m_requestKeyType[0].isSelected() && carp.m_replyKeyType[0].isSelected());
		JTextField rsa = m_config.m_securityConfiguration.m_rsaKeyLength;
		edt(() -> rsa.setText("abc"));
		refused(m_config, "Ok", "must be numerical");
		assertEquals(7, m_config.m_tabbedPane.getSelectedIndex());
		edt(() -> rsa.setText("507"));
		refused(m_config, "Ok", "Valid values between 508 and 1024");
		edt(() -> rsa.setText("1025"));
		refused(m_config, "Ok", "Valid values between 508 and 1024");
		// Cancelling after the failed checks must leave the values saved by the first test in the
		// registry.
		pressButton(m_config, "Cancel");
		waitShowing(m_config, false);
		assertEquals("1024", reg("Security\\RSAKeyLength"));
		assertEquals("32", reg("CARP\\MulticastTTL"));
	}

	@Test
	public void c_addressBooksAndDirectoriesRegisteredListedAndUnregistered() throws Exception {
		open();
		ConfigurationWindow.AddressPanel p = m_config.m_addressPanel;
		// Components 0 and 1 of the address panel are the address book and directory sections;
		// each New adds a pane and selects it.
		pressButton(p.getComponent(0), "New");
		pressButton(p.getComponent(1), "New");
		edt(() -> {});
		ConfigurationWindow.AddressPanel.PhonePane book = (ConfigurationWindow.AddressPanel.PhonePane) p.m_phonePane.getSelectedComponent();
		ConfigurationWindow.AddressPanel.DirPane dir = (ConfigurationWindow.AddressPanel.DirPane) p.m_dirPane.getSelectedComponent();
		edt(() -> book.m_name.setText("Team book"));
		refused(m_config, "Ok", "Name and Filename of Local Address Book");
		pressButton(book, "...");
		chooseFile(new File(m_home, "team.adb"));
		assertEquals(new File(m_home, "team.adb").getPath(), book.m_filename.getText());
		edt(() -> { dir.m_name.setText("Campus LDAP"); dir.m_port.setText(""); });
		refused(m_config, "Ok", "Name and LDAP Host/Port of Directory Service");
		edt(() -> { dir.m_ldaphost.setText("127.0.0.1"); dir.m_port.setText("10x"); });
		refused(m_config, "Ok", "must be numerical");
		edt(() -> { dir.m_port.setText("10389"); dir.m_base.setText("o=Campus"); });
		// Only the last refusal is fixed by a port and base, so Ok closes and both services are
		// registered.
		ok();
		assertNotNull(find("Team book"));
		assertEquals(new File(m_home, "team.adb").getPath(), ((StringProperty) IProperty.find(find("Team book").getProperties(), "DSADRFILE")).getValue());
		// The port is expected to be stored as an int property, not a string.
		assertEquals(10389, ((IntProperty) IProperty.find(find("Campus LDAP").getProperties(), "LDAP_PORT")).getValue());

		open();
		assertTrue(titles(p.m_phonePane).contains("Team book"));
		assertTrue(titles(p.m_dirPane).contains("Campus LDAP"));
		edt(() -> {
			p.m_phonePane.setSelectedIndex(titles(p.m_phonePane).indexOf("Team book"));
			p.m_dirPane.setSelectedIndex(titles(p.m_dirPane).indexOf("Campus LDAP"));
		});
		pressButton(p.getComponent(0), "Delete");
		pressButton(p.getComponent(1), "Delete");
		ok();
		assertEquals(null, find("Team book"));
		assertEquals(null, find("Campus LDAP"));
		// Deleting the two new services must keep the address book that was already there.
		assertNotNull(find("Phone book"));
	}

	static CDSProperties[] services() {
		return ServerConnection.getInstance().m_adrBookServer.enumerateServices();
	}

	/**
	 * Matches the DSNAME string property; returns null when no service has that name.
	 */
	static CDSProperties find(String name) {
		CDSProperties[] s = services();
		for (int i = 0; i < s.length; i++)
			if (((StringProperty) IProperty.find(s[i].getProperties(), "DSNAME")).getValue().equals(name))
				return s[i];
		return null;
	}

	/**
	 * Builds one "media/proto/format/id:tool flags prio" entry per tool, with * for default and ;
	 * after each, so tests can check entries with contains.
	 */
	static String medias(boolean all) {
		StringBuffer sb = new StringBuffer();
		for (MediaData m : ServerConnection.getInstance().m_mediaRegistry.getMedias(all))
			sb.append(m.m_media + "/" + m.m_proto + "/" + m.m_format + "/" + m.m_id + ":" + m.m_tool + " " + m.m_flags + " " + m.m_prio + (m.m_default ? "*" : "") + ";");
		return sb.toString();
	}

	/**
	 * f holds name, media, protocol, format, flags and priority; the tool is set to the name as
	 * well.
	 */
	static void newMedia(ConfigurationWindow.MediaConfiguration mc, String[] f, boolean def) throws Exception {
		pressButton(mc, "New");
		edt(() -> {
			ConfigurationWindow.MediaConfiguration.MediaPane m = (ConfigurationWindow.MediaConfiguration.MediaPane) mc.m_mediaPane.getSelectedComponent();
			m.m_name.setText(f[0]);
			m.m_media.setText(f[1]);
			m.m_proto.setText(f[2]);
			m.m_format.setText(f[3]);
			m.m_tool.setText(f[0]);
			m.m_flags.setText(f[4]);
			m.m_priority.setText(f[5]);
			m.m_default.setSelected(def);
		});
	}

	@Test
	public void d_mediaToolsAddedEditedDeletedAndOfferedByThePhoneWizard() throws Exception {
		open();
		ConfigurationWindow.MediaConfiguration mc = m_config.m_mediaConfiguration;
		assertEquals(Arrays.asList("vat", "vic", "wb"), titles(mc.m_mediaPane));
		newMedia(mc, new String[] { "rat", "audio", "RTP", "PCMU", "-t 16", "2" }, false);
		newMedia(mc, new String[] { "nte", "text", "UDP", "nte", "", "1" }, true);
		edt(() -> {
			((ConfigurationWindow.MediaConfiguration.MediaPane) mc.m_mediaPane.getComponentAt(1)).m_flags.setText("-B 128");
			// the phone wizard takes a default whiteboard for an other tool and fails, so untick it
			((ConfigurationWindow.MediaConfiguration.MediaPane) mc.m_mediaPane.getComponentAt(2)).m_default.setSelected(false);
		});
		// A blank new pane becomes tab 5 (three tools plus two added). Ok must reject its missing
		// priority and jump to it even though tab 0 is selected.
		pressButton(mc, "New");
		edt(() -> mc.m_mediaPane.setSelectedIndex(0));
		refused(m_config, "Ok", "Priority of a media");
		assertEquals(5, mc.m_mediaPane.getSelectedIndex());
		pressButton(mc, "Delete");
		ok();
		String all = medias(true);
		// The expected strings show the name used as id and tool. The empty flags of nte leave two
		// spaces before its priority.
		assertTrue(all, all.contains("audio/RTP/PCMU/rat:rat -t 16 2;") && all.contains("video/RTP/H261/vic:vic -B 128 1*;")
				&& all.contains("text/UDP/nte/nte:nte  1*;"));
		// rat is not default, so it is expected to be missing from the reduced list of one tool
		// per media, protocol and format.
		assertFalse(medias(false).contains("rat"));

		pressButton(m_window, "Call");
		PhoneWizard wizard = null;
		// Polls up to 10 s for the wizard the Call button opens.
		for (int i = 0; i < 100 && wizard == null; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof PhoneWizard && w.isShowing())
					wizard = (PhoneWizard) w;
		assertNotNull(wizard);
		assertEquals(Arrays.asList("Audio", "Video", "nte"), titles(wizard.m_mediaPanel.m_mediaTab).stream().sorted().toList());
		javax.swing.JComboBox others = wizard.m_mediaPanel.m_otherToolsBox;
		// rat, not default, is expected among exactly two other tools offered by the wizard.
		assertTrue(others.getItemCount() == 2 && (others.getItemAt(0).equals("rat") || others.getItemAt(1).equals("rat")));
		PhoneWizard shown = wizard;
		edt(() -> shown.dispose());

		open();
		// rat stays hidden in the reduced list until Show all medias is pressed.
		assertEquals(Arrays.asList("vat", "nte", "vic", "wb"), titles(mc.m_mediaPane));
		pressButton(mc, "Show all medias");
		edt(() -> mc.m_mediaPane.setSelectedIndex(titles(mc.m_mediaPane).indexOf("rat")));
		pressButton(mc, "Delete");
		edt(() -> {});
		// Deleting a tool is expected to reach the core at once, without Ok; the Cancel below does
		// not restore it.
		assertFalse(medias(true).contains("rat"));
		pressButton(m_config, "Cancel");
		waitShowing(m_config, false);
	}

	/**
	 * Each scope as "name ttl", in the order the core returns them.
	 */
	static List scopes() {
		Vector v = new Vector();
		for (SAP_Scope s : ServerConnection.getInstance().m_sessDirServer.getScopes())
			v.addElement(s.m_name + " " + s.m_ttl);
		return v;
	}

	@Test
	public void e_sapScopesAndRegionsSavedAndReReadByTheCore() throws Exception {
		open();
		ConfigurationWindow.SAPScopeConfiguration s = m_config.m_sapScopeConfiguration;
		pressButton(s, "New");
		edt(() -> {});
		ConfigurationWindow.SAPScopeConfiguration.SAPScope lab = (ConfigurationWindow.SAPScopeConfiguration.SAPScope) s.m_scopePane.getSelectedComponent();
		edt(() -> { lab.m_name.setText("Lab Scope"); lab.m_sapadr.setText("224.2.127.253"); lab.m_baseadr.setText("224.2.200.0"); });
		// The first refusal is for the missing TTL and the second for the emptied base address.
		refused(m_config, "Ok", "You must fill out all fields");
		edt(() -> { lab.m_ttl.setText("24"); lab.m_baseadr.setText(""); });
		refused(m_config, "Ok", "You must fill out all fields");
		edt(() -> { lab.m_baseadr.setText("224.2.200.0"); lab.m_name.setText("Administrative Scope"); });
		refused(m_config, "Ok", "Your SAP Scopes must have unique names");
		edt(() -> {
			lab.m_name.setText("Lab Scope");
			for (Object o : s.m_allScopes)
				if (((ConfigurationWindow.SAPScopeConfiguration.SAPScope) o).getName().startsWith("Site"))
					((ConfigurationWindow.SAPScopeConfiguration.SAPScope) o).m_ttl.setText("48");
			s.m_scopePane.setSelectedIndex(titles(s.m_scopePane).indexOf("Administrative Scope"));
		});
		pressButton(s, "Delete");
		ok();
		// The deleted scope is gone, the new one is listed first, and the TTL of 48 reached the
		// scope whose name starts with Site.
		assertEquals(Arrays.asList("Lab Scope 24", "Local TTL Scope (TTL 16) 16", "Site Local Scope (TTL 63) 48"), scopes());

		open();
		pressButton(s, "New Region");
		answer("Enter new region", "Campus");
		pressButton(s, "New");
		edt(() -> {
			ConfigurationWindow.SAPScopeConfiguration.SAPScope c = (ConfigurationWindow.SAPScopeConfiguration.SAPScope) s.m_scopePane.getSelectedComponent();
			c.m_name.setText("Campus Scope"); c.m_sapadr.setText("239.195.255.255"); c.m_baseadr.setText("239.195.0.0"); c.m_ttl.setText("63");
		});
		ok();
		assertEquals("Campus", reg("System\\DefaultScopeRegion"));
		// After the new region becomes the default, the core is expected to list only that
		// region's scopes.
		assertEquals(Arrays.asList("Campus Scope 63"), scopes());

		open();
		assertEquals("Campus", s.m_regionSelectionBox.getSelectedItem());
		pressButton(s, "Remove Region");
		edt(() -> {});
		assertEquals("Local", s.m_regionSelectionBox.getSelectedItem());
		ok();
		assertEquals(3, scopes().size());
		// Removing the region must also delete its keys in the registry, which then read as "".
		assertEquals("", reg("System\\Scopes\\Campus\\Campus Scope\\TTL"));
	}

	static List domains() {
		return Arrays.asList(ServerConnection.getInstance().m_securityAPI.getDESDomainList());
	}

	@Test
	public void f_desDomainsCreatedRemovedExportedAndImported() throws Exception {
		open();
		ConfigurationWindow.SecurityConfiguration sc = m_config.m_securityConfiguration;
		String create = "Create new DES domain";
		refused(sc, create, "No Domain name specified !");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, 3);
		edt(() -> { sc.m_newDESDomain.setText("labdomain"); sc.m_beginDate.setDate(c.getTime()); });
		refused(sc, create, "Begin date is after end date !");
		// The list indexes select validity and overlap lengths; the overlap at index 4 must be
		// refused and the one at index 2 accepted.
		edt(() -> { sc.m_beginDate.setDate(new java.util.Date()); sc.m_domainKeyValidLength.setSelectedIndex(0); sc.m_domainKeyOverlap.setSelectedIndex(4); });
		refused(sc, create, "Validity overlap to large!");
		edt(() -> sc.m_domainKeyOverlap.setSelectedIndex(2));
		pressButton(sc, create);
		edt(() -> sc.m_newDESDomain.setText("tempdomain"));
		pressButton(sc, create);
		edt(() -> {});
		assertEquals(Arrays.asList("labdomain", "tempdomain"), domains());
		assertEquals(2, sc.m_domainSelectionBox.getItemCount());

		edt(() -> sc.m_domainSelectionBox.setSelectedItem("tempdomain"));
		pressButton(sc, "Remove domain");
		edt(() -> sc.m_domainSelectionBox.setSelectedItem("labdomain"));
		pressButton(sc, "Export");
		File export = new File(m_home, "lab.des");
		chooseFile(export);
		// Export is expected to write lines that start with the domain name and a tab.
		assertTrue(Files.readString(export.toPath()).startsWith("labdomain\t"));
		pressButton(sc, "Remove domain");
		edt(() -> {});
		// Both domains are removed at this point, so the import below is the only source of
		// labdomain.
		assertEquals(Arrays.asList(), domains());
		pressButton(sc, "Import");
		chooseFile(export);
		assertEquals(Arrays.asList("labdomain"), domains());
		assertEquals("labdomain", sc.m_domainSelectionBox.getSelectedItem());
		ok();
		// Ok is expected to write the imported domain to the desdomains file in the data folder.
		assertTrue(Files.readString(new File(m_home, "desdomains").toPath()).startsWith("labdomain\t"));
	}

	@Test
	public void g_confman1ToolsMappedSavedAndDeleted() throws Exception {
		open();
		ConfigurationWindow.Confman1ToolConfiguration t = m_config.m_confman1ToolConfiguration;
		// Finds the first audio entry; a is a copy the lambda can capture.
		int audio = 0;
		while (!((MediaData) t.m_mediaList.elementAt(audio)).m_media.equals("audio"))
			audio++;
		int a = audio;
		pressButton(t, "New");
		JDialog d = waitForDialog("Enter new Confman1 tool", 5000);
		// Cancelling the name dialog must not add a tool.
		pressButton(d, javax.swing.UIManager.getString("OptionPane.cancelButtonText"));
		waitShowing(d, false);
		assertEquals(0, t.m_confman1ToolList.size());
		pressButton(t, "New");
		answer("Enter new Confman1 tool", "vat1");
		edt(() -> t.m_mediaListUI.setSelectedIndex(a));
		pressButton(t, "New");
		answer("Enter new Confman1 tool", "vic1");
		refused(m_config, "Ok", "You did not select a media for vic1");
		// The loop selects the last video entry; its format is expected to be H261.
		edt(() -> {
			for (int i = 0; i < t.m_mediaList.size(); i++)
				if (((MediaData) t.m_mediaList.elementAt(i)).m_media.equals("video"))
					t.m_mediaListUI.setSelectedIndex(i);
		});
		ok();
		assertEquals("audio", reg("Confman1Tool\\vat1\\Media"));
		assertEquals("H261", reg("Confman1Tool\\vic1\\Format"));

		open();
		assertEquals(2, t.m_confman1ToolList.size());
		edt(() -> t.m_confman1ToolListUI.setSelectedIndex(0));
		// Selecting a saved tool must restore its media selection.
		assertEquals(audio, t.m_mediaListUI.getSelectedIndex());
		pressButton(t, "Delete");
		ok();
		// Deleting vat1 must remove its keys while vic1 keeps its own.
		assertEquals("", reg("Confman1Tool\\vat1\\Media"));
		assertEquals("video", reg("Confman1Tool\\vic1\\Media"));
	}

	@Test
	public void z_valuesStillThereWhenTheCoreIsStartedAgain() throws Exception {
		// Quit is expected to end the core process the program started, so the second core can use
		// the data folder alone.
		Process core = Confman.m_coreSystem;
		pressButton(m_window.getJMenuBar(), "Quit");
		core.waitFor();
		int port;
		// Binds port 0 to obtain a free port number, then closes the socket so the new core can
		// bind to it.
		try (ServerSocket ss = new ServerSocket(0)) {
			port = ss.getLocalPort();
		}
		Process again = new ProcessBuilder("confman", "" + port, "4711").redirectOutput(ProcessBuilder.Redirect.DISCARD)
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		try {
			// The same second argument passed to the core is used for the session key here, so the
			// two must match.
			RoiConnectionDispatcher d = new RoiConnectionDispatcher(CoreSystem.sessionKey("4711"));
			CoreAPIClientStub api = new CoreAPIClientStub(d, new RoiTcpObjectRef("127.0.0.1", port, "CoreAPI", 0));
			// Polls for up to 20 s (100 × 200 ms) until the new core reports it is initialized.
			for (int i = 0; i < 100 && !api.waitUntilInitialized(); i++)
				Thread.sleep(200);
			RegistryAccessClientStub r = new RegistryAccessClientStub(d, new RoiTcpObjectRef("127.0.0.1", port, "RegistryAccess", 0));
			assertEquals("alice@example.org", r.getItemString(U + "User\\MailAddress"));
			assertEquals("1024", r.getItemString(U + "Security\\RSAKeyLength"));
			assertEquals("video", r.getItemString(U + "Confman1Tool\\vic1\\Media"));
			SecurityAPIClientStub sec = new SecurityAPIClientStub(d, new RoiTcpObjectRef("127.0.0.1", port, "SecurityAPI", 0));
			assertEquals(Arrays.asList("labdomain"), Arrays.asList(sec.getDESDomainList()));
			SessionDirectoryClientStub sd = new SessionDirectoryClientStub(d, new RoiTcpObjectRef("127.0.0.1", port, "SessionDirectory", 0));
			assertEquals("Lab Scope", sd.getScopes()[0].m_name);
		} finally {
			// Stops the second core even when an assertion fails.
			again.destroy();
		}
	}
}
