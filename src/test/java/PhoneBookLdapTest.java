import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import javax.swing.JDialog;
import javax.swing.JPasswordField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

/**
 * The phone book with LDAP directories (an in-memory LDAP server on 127.0.0.1):
 * search, the password prompt with 'Save password', a failing login, a server
 * that can't be reached, and the lookup rules.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PhoneBookLdapTest extends ConfmanTestSupport {

	static InMemoryDirectoryServer m_server;
	static AddressBookEditWindow m_book;

	@BeforeClass
	public static void start() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		config.addAdditionalBindCredentials("cn=admin,dc=example,dc=com", "secret");
		// Port 0 lets the listener take a free port; getListenPort() reads the one it chose.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 0, null));
		m_server = new InMemoryDirectoryServer(config);
		m_server.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		person("dora", "Dora", "Miller", "mail: dora@example.com", "l: Hamburg", "st: HH", "o: Example Inc");
		person("ed", "Ed", "Miller", "mail: ed@example.com", "l: Bremen", "telephoneNumber: +49 421 5");
		person("fay", "Fay", "Brown", "l: Kiel");
		m_server.startListening();
		// Binds a port and closes it at once, so "Down LDAP" points at a port where nothing
		// listens.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();

		ConfmanWindow w = startConfman(new String[0]);
		ldap("Open LDAP", m_server.getListenPort());
		// Has a login but no password, so searching it prompts for one.
		ldap("Login LDAP", m_server.getListenPort(), "DSLOGIN", "cn=admin,dc=example,dc=com");
		// The password does not match the bind credentials, so logging in fails.
		ldap("Wrong LDAP", m_server.getListenPort(), "DSLOGIN", "cn=admin,dc=example,dc=com", "DSPASSWD", "nope");
		ldap("Down LDAP", closed.getLocalPort());
		m_book = PhoneBookLocalTest.openPhoneBook(w);
	}

	static void person(String uid, String first, String last, String... more) throws Exception {
		// The LDIF lines every person gets, with the base DN as parent; the extra attribute lines
		// follow them.
		String[] ldif = { "dn: uid=" + uid + ",dc=example,dc=com", "objectClass: inetOrgPerson", "uid: " + uid,
				"cn: " + first + " " + last, "givenName: " + first, "sn: " + last };
		String[] all = new String[ldif.length + more.length];
		System.arraycopy(ldif, 0, all, 0, ldif.length);
		System.arraycopy(more, 0, all, ldif.length, more.length);
		m_server.add(all);
	}

	/** Registers an LDAP directory service as the Configuration window does. */
	static void ldap(String name, int port, String... more) {
		CDSProperties p = new CDSProperties();
		// The extra name/value pairs come first, followed by the fixed name, type, host and base.
		p.getProperties().addAll(PhoneBookLocalTest.example(more).getProperties());
		p.getProperties().addAll(PhoneBookLocalTest.example("DSNAME", name, "DSTYPE", "LDAP", "LDAP_HOSTNAME", "127.0.0.1",
				"LDAP_BASE", "dc=example,dc=com").getProperties());
		// The port goes in as an IntProperty, not as a string like the other settings.
		IntProperty portProperty = new IntProperty();
		portProperty.setName("LDAP_PORT");
		portProperty.setValue(port);
		p.getProperties().addElement(portProperty);
		assertTrue(ServerConnection.getInstance().m_adrBookServer.registerService(p));
	}

	@AfterClass
	public static void stop() {
		m_server.shutDown(true);
	}

	@Test
	public void a_headerClickBeforeASearchIsHarmless() throws Exception {
		PhoneBookLocalTest.choose(m_book, "Open LDAP");
		// No search has run yet, so the list is still null and the header click below has to cope
		// with it.
		assertNull(m_book.m_addressBook.m_addressList);
		PhoneBookLocalTest.clickHeader(m_book, 3);
		assertEquals(0, PhoneBookLocalTest.table(m_book).getRowCount());
	}

	@Test
	public void b_searchListsTheMatches() throws Exception {
		// "miller" matches Dora and Ed. Sorting by location puts Bremen before Hamburg, so Ed
		// comes first.
		PhoneBookLocalTest.search(m_book, "miller");
		PhoneBookLocalTest.searchEnded(m_book);
		// sorted by location (header click above)
		assertEquals("Ed,Dora", PhoneBookLocalTest.column(m_book, 0));
		assertEquals("Miller,Miller", PhoneBookLocalTest.column(m_book, 1));
		assertEquals("ed@example.com,dora@example.com", PhoneBookLocalTest.column(m_book, 2));
		assertEquals("Bremen,Hamburg", PhoneBookLocalTest.column(m_book, 3));
		// Ed has no state or organization, so his cells are empty and each column starts with a
		// comma.
		assertEquals(",HH", PhoneBookLocalTest.column(m_book, 5));
		assertEquals(",Example Inc", PhoneBookLocalTest.column(m_book, 6));
	}

	@Test
	public void c_loginWithoutPasswordAsksAndSavesIt() throws Exception {
		PhoneBookLocalTest.choose(m_book, "Login LDAP");
		PhoneBookLocalTest.search(m_book, "brown");
		JDialog prompt = waitForDialog("Save password", 10000);
		((JPasswordField) findComponent(prompt.getContentPane(), JPasswordField.class)).setText("secret");
		findButton(prompt, "Save password").setSelected(true);
		pressButton(prompt, "Ok");
		PhoneBookLocalTest.searchEnded(m_book);
		assertEquals("Fay", PhoneBookLocalTest.column(m_book, 0));
		assertEquals("secret", ServerConnection.getInstance().m_registryAccess
				.getItemString("\\RVS\\Confman2\\System\\DirectoryServices\\Login LDAP\\DSPASSWD"));
		// the saved password is used without asking
		PhoneBookLocalTest.search(m_book, "ed");
		PhoneBookLocalTest.searchEnded(m_book);
		assertEquals("Ed", PhoneBookLocalTest.column(m_book, 0));
	}

	@Test
	public void d_failingLoginIsReported() throws Exception {
		PhoneBookLocalTest.choose(m_book, "Wrong LDAP");
		PhoneBookLocalTest.search(m_book, "miller");
		JDialog error = waitForDialog("Error logging in to Wrong LDAP", 10000);
		assertTrue(allText(error).contains("Login failed"));
		pressButton(error, "OK");
		// The search dialog still has to close after the error.
		PhoneBookLocalTest.searchEnded(m_book);
	}

	@Test
	public void e_unreachableServerIsReported() throws Exception {
		PhoneBookLocalTest.choose(m_book, "Down LDAP");
		PhoneBookLocalTest.search(m_book, "miller");
		JDialog error = waitForDialog("Error logging in to Down LDAP", 10000);
		assertTrue(allText(error).contains("Can't reach the LDAP server 127.0.0.1:"));
		pressButton(error, "OK");
		PhoneBookLocalTest.searchEnded(m_book);
	}

	@Test
	public void f_lookupMatchesEachAttributeOfTheExampleReadOnly() throws Exception {
		DirectoryService dir = PhoneBookLocalTest.login("Open LDAP");
		// A null example matches every entry: all three people.
		assertEquals(3, dir.lookupAddress(null).length);
		// "KIEL" finds Fay's "Kiel", so matching ignores case.
		CAddress[] found = dir.lookupAddress(PhoneBookLocalTest.example("l", "KIEL"));
		assertEquals(1, found.length);
		assertEquals("uid=fay,dc=example,dc=com", found[0].getName());
		// An empty or null value matches only entries that have that attribute. Of the three
		// people, only Dora and Ed have mail.
		assertEquals(2, dir.lookupAddress(PhoneBookLocalTest.example("cn", "", "mail", null)).length);
		found = dir.lookupAddress(PhoneBookLocalTest.example("cn", "ed m*", "phone", ""));
		// The '*' is matched literally, not as a wildcard, so "ed m*" finds nothing; "ed m"
		// matches "Ed Miller".
		assertEquals(0, found.length);
		found = dir.lookupAddress(PhoneBookLocalTest.example("cn", "ed m", "phone", ""));
		// Ed's telephoneNumber comes back as the "phone" property.
		assertEquals("+49 421 5", AddressPropertyView.getProperty(found[0], "phone"));
		assertFalse(dir.registerAddress(found[0]));
		assertTrue(dir.getErrorDescr().contains("can only be searched"));
	}
}
