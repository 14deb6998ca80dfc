/*
 * Drives the phone book window with a local address-book file, from the main window's button
 * through New, sorting, Edit, Search and Delete. It also checks lookups and books that can't be
 * read or written. The tests share one window and its file and run in name order, each counting on
 * the addresses and sort the earlier ones left. The static helpers open the book, choose a
 * directory, search, wait for the search to end and read columns; PhoneBookLdapTest uses them too.
 * saved() reads the file back as a restart would.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The phone book (AddressBookEditWindow as the main window opens it) with a local
 * address book: New, sorting, Edit, Search, Delete, the lookup rules and a book
 * file that can't be written.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PhoneBookLocalTest extends ConfmanTestSupport {

	static AddressBookEditWindow m_book;

	@BeforeClass
	public static void start() throws Exception {
		m_book = openPhoneBook(startConfman(new String[0]));
	}

	static AddressBookEditWindow openPhoneBook(ConfmanWindow w) throws Exception {
		pressButton(w.getContentPane(), "Phone book");
		// Waits until the window shows and its directory box has been filled.
		waitUntil(() -> w.m_phoneBook.isShowing() && w.m_phoneBook.m_addressBook.m_combo.getItemCount() > 0);
		return w.m_phoneBook;
	}

	interface Check {
		boolean ok() throws Exception;
	}

	static void waitUntil(Check c) throws Exception {
		// Polls up to 100 times at 100 ms, then asserts once more, so a condition that never holds
		// fails the test.
		for (int i = 0; i < 100 && !c.ok(); i++)
			Thread.sleep(100);
		assertTrue(c.ok());
	}

	static void onEdt(Runnable r) throws Exception {
		// Unlike MBoneTest's onEdt, this waits without a time limit.
		SwingUtilities.invokeAndWait(r);
	}

	static JFrame waitForFrame(String title) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JFrame && w.isShowing() && title.equals(((JFrame) w).getTitle()))
					return (JFrame) w;
			Thread.sleep(100);
		}
		throw new AssertionError("no window " + title);
	}

	static JTable table(AddressBookEditWindow book) {
		return book.m_addressBook.m_addressTable;
	}

	/** The column's values, top down, joined by commas. */
	static String column(AddressBookEditWindow book, int col) {
		StringBuffer sb = new StringBuffer();
		for (int r = 0; r < table(book).getRowCount(); r++)
			sb.append(r > 0 ? "," : "").append(table(book).getValueAt(r, col));
		return sb.toString();
	}

	static void clickHeader(AddressBookEditWindow book, int col) throws Exception {
		JTableHeader h = table(book).getTableHeader();
		// A click event at 3 pixels inside the column's header area, sent straight to the header.
		onEdt(() -> h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0, 0, h.getHeaderRect(col).x + 3, 3, 1, false)));
	}

	static void choose(AddressBookEditWindow book, String directory) throws Exception {
		onEdt(() -> book.m_addressBook.m_combo.setSelectedItem(directory));
	}

	/** Presses Search; returns when the search has begun (its modal 'Searching' dialog is up). */
	static void search(AddressBookEditWindow book, String text) throws Exception {
		book.m_addressBook.m_searchField.setText(text);
		pressButton(book, "Search");
		// The empty task runs only after the event thread has handled what Search set off, so on
		// return the search has begun.
		onEdt(() -> {
		});
	}

	static void searchEnded(AddressBookEditWindow book) throws Exception {
		// The search has ended when its dialog is hidden again.
		waitUntil(() -> !book.m_addressBook.m_searchDialog.m_dialog.isShowing());
	}

	/** Types the address into the New wizard and finishes it. */
	static void addAddress(String last, String first, String city, String mail) throws Exception {
		pressButton(m_book, "New");
		WizardFrame wizard = (WizardFrame) waitForFrame("New address");
		AddressBookPropName name = (AddressBookPropName) findComponent(wizard.getContentPane(), AddressBookPropName.class);
		name.m_lastname.setText(last);
		name.m_firstname.setText(first);
		((AddressBookPropAddress) findComponent(wizard.getContentPane(), AddressBookPropAddress.class)).m_city.setText(city);
		((AddressBookPropEMail) findComponent(wizard.getContentPane(), AddressBookPropEMail.class)).m_email.setText(mail);
		// The wizard is finished later on the event thread, without waiting. A modal error dialog
		// (as in test h) can't then block the test thread; callers poll for the result instead.
		SwingUtilities.invokeLater(() -> {
			// Six Next presses take the wizard through all its pages and finish it.
			for (int i = 0; i < 6; i++)
				wizard.pbnext.doClick();
		});
	}

	static DirectoryService login(String directory) {
		return ServerConnection.getInstance().m_adrBookServer.getService(directory).login("", "");
	}

	static CAddress example(String... nameValues) {
		CAddress a = new CAddress();
		// Takes name/value pairs; a null value is kept as a property with no value.
		for (int i = 0; i < nameValues.length; i += 2) {
			StringProperty p = new StringProperty();
			p.setName(nameValues[i]);
			p.setValue(nameValues[i + 1]);
			a.getProperties().addElement(p);
		}
		return a;
	}

	static void registerService(String... nameValues) {
		CDSProperties p = new CDSProperties();
		p.getProperties().addAll(example(nameValues).getProperties());
		assertTrue(ServerConnection.getInstance().m_adrBookServer.registerService(p));
	}

	@Test
	public void a_newAddressIsListedAndSaved() throws Exception {
		addAddress("Smith", "Anna", "Berlin", "anna@acme.example");
		waitUntil(() -> table(m_book).getRowCount() == 1);
		addAddress("Jones", "Bob", "Paris", "bob@jones.example");
		waitUntil(() -> table(m_book).getRowCount() == 2);
		addAddress("Adams", "Carl", "Oslo", "carl@adams.example");
		waitUntil(() -> table(m_book).getRowCount() == 3);
		// The new book lists by last name: Adams, Jones, Smith.
		assertEquals("Adams,Jones,Smith", column(m_book, 1));
		// The file already holds all three addresses.
		assertEquals(3, saved().size());
	}

	/** The addresses in the phone book's file, as a restart reads them. */
	static Vector saved() throws Exception {
		// The book file is a serialized Vector of addresses.
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(System.getenv("CONFMAN_HOME"), "phonebook.adb")));
		Vector addresses = (Vector) in.readObject();
		in.close();
		return addresses;
	}

	@Test
	public void b_headerClickSortsAndAgainReverses() throws Exception {
		clickHeader(m_book, 3);
		assertEquals("Berlin,Oslo,Paris", column(m_book, 3));
		// A second click on the same header reverses the order.
		clickHeader(m_book, 3);
		assertEquals("Paris,Oslo,Berlin", column(m_book, 3));
	}

	@Test
	public void c_sortMenuSorts() throws Exception {
		onEdt(() -> findButton(m_book.getJMenuBar(), "Forename").doClick());
		onEdt(() -> findButton(m_book.getJMenuBar(), "sort ascending").doClick());
		assertEquals("Anna,Bob,Carl", column(m_book, 0));
		onEdt(() -> findButton(m_book.getJMenuBar(), "sort descending").doClick());
		assertEquals("Carl,Bob,Anna", column(m_book, 0));
	}

	@Test
	public void d_editReplacesTheAddress() throws Exception {
		// After the descending forename sort, row 0 is Carl Adams.
		onEdt(() -> table(m_book).setRowSelectionInterval(0, 0));
		pressButton(m_book, "Edit");
		JFrame view = waitForFrame("Address of Carl Adams");
		((AddressBookPropAddress) findComponent(view.getContentPane(), AddressBookPropAddress.class)).m_city.setText("Bergen");
		pressButton(view, "Ok");
		waitUntil(() -> column(m_book, 3).contains("Bergen"));
		assertEquals(3, table(m_book).getRowCount());
		CAddress[] saved = login("Phone book").lookupAddress(example("l", "Bergen"));
		// The edited address is found again by its new city; its name is the mail address.
		assertEquals("carl@adams.example", saved[0].getName());
	}

	@Test
	public void da_editedAddressStaysInItsBookWhileAnotherIsShown() throws Exception {
		// The folder doesn't exist, so this book can't be written.
		registerService("DSNAME", "Elsewhere", "DSTYPE", "ADR", "DSADRFILE",
				new File(System.getenv("CONFMAN_HOME"), "no-such-folder/else.adb").getPath());
		onEdt(() -> m_book.showMe());
		choose(m_book, "Phone book");
		onEdt(() -> table(m_book).setRowSelectionInterval(0, 0));
		pressButton(m_book, "Edit");
		JFrame view = waitForFrame("Address of Carl Adams");
		// Switches the window to another book while the editor is still open. Ok must still save
		// into the phone book, which keeps its three addresses.
		choose(m_book, "Elsewhere");
		((AddressBookPropAddress) findComponent(view.getContentPane(), AddressBookPropAddress.class)).m_city.setText("Narvik");
		pressButton(view, "Ok");
		waitUntil(() -> column(m_book, 3).contains("Narvik"));
		assertEquals(3, saved().size());
	}

	@Test
	public void db_pictureIsFetchedOffTheEventThread() throws Exception {
		// A one-connection local server that receives the picture request.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		onEdt(() -> table(m_book).setRowSelectionInterval(0, 0));
		pressButton(m_book, "Edit");
		JFrame view = waitForFrame("Address of Carl Adams");
		((AddressBookPropEMail) findComponent(view.getContentPane(), AddressBookPropEMail.class)).m_pictureurl
				.setText("http://127.0.0.1:" + server.getLocalPort() + "/carl.gif");
		onEdt(() -> view.repaint());
		// Blocks until the editor asks for the picture, so the fetch has begun.
		Socket fetch = server.accept();
		// Answers only after 3 s, with a 404.
		new Thread(() -> {
			try {
				Thread.sleep(3000);
				fetch.getOutputStream().write("HTTP/1.0 404 Not found\r\n\r\n".getBytes());
				fetch.close();
				server.close();
			} catch (Exception e) {
			}
		}).start();
		long start = System.currentTimeMillis();
		// The empty task shows how long the event thread is busy; it must get through in under 2
		// s, well before the 3 s answer.
		onEdt(() -> {
		});
		long took = System.currentTimeMillis() - start;
		pressButton(view, "Cancel");
		assertTrue(took < 2000);
	}

	@Test
	public void e_searchSelectsMatchingRows() throws Exception {
		// "SMI" finds Smith, so search ignores case. It only selects the row: all three rows stay
		// listed.
		search(m_book, "SMI");
		searchEnded(m_book);
		int[] rows = table(m_book).getSelectedRows();
		assertEquals(1, rows.length);
		assertEquals("Smith", table(m_book).getValueAt(rows[0], 1));
		assertEquals(3, table(m_book).getRowCount());
	}

	@Test
	public void f_deleteRemovesSelectedAddresses() throws Exception {
		// Rows 1 and 2 are selected; Carl in row 0 is what remains.
		onEdt(() -> table(m_book).setRowSelectionInterval(1, 2));
		pressButton(m_book, "Delete");
		waitUntil(() -> table(m_book).getRowCount() == 1);
		assertEquals("Carl", table(m_book).getValueAt(0, 0));
		assertEquals(1, login("Phone book").lookupAddress(null).length);
	}

	@Test
	public void fa_addressesWithoutMailStayApart() throws Exception {
		// Two addresses without mail are both kept, 3 in the file, so an empty mail doesn't make
		// them the same entry.
		addAddress("Ohnemail", "Eva", "Ulm", "");
		waitUntil(() -> table(m_book).getRowCount() == 2);
		addAddress("Ohnepost", "Fritz", "Ulm", "");
		waitUntil(() -> table(m_book).getRowCount() == 3);
		assertEquals(3, saved().size());
		search(m_book, "ohnepost");
		searchEnded(m_book);
		assertEquals(1, table(m_book).getSelectedRows().length);
		pressButton(m_book, "Delete");
		waitUntil(() -> table(m_book).getRowCount() == 2);
		// Lets pending table updates finish before the column is read.
		onEdt(() -> {
		});
		assertTrue(column(m_book, 0).contains("Eva"));
		assertEquals(2, saved().size());
	}

	@Test
	public void fb_addressAddedInThePhoneWizardStaysAfterANewInThePhoneBook() throws Exception {
		addAddress("Neu", "Ida", "Ulm", "ida@neu.example");
		waitUntil(() -> table(m_book).getRowCount() == 3);
		pressButton(ConfmanWindow.getInstance(), "Call");
		PhoneWizard wizard = (PhoneWizard) waitForFrame("Phone Wizard");
		pressButton(wizard, "Next >>");
		onEdt(() -> wizard.m_phoneAddress.m_adrbook.m_combo.setSelectedItem("Phone book"));
		// Types an address into the phone wizard's search field and adds it, with the phone book
		// chosen as its directory.
		wizard.m_phoneAddress.m_adrbook.m_searchField.setText("hans@typed.example");
		pressButton(wizard, "add");
		waitUntil(() -> wizard.m_phoneAddress.m_addresses.size() == 1);
		onEdt(() -> wizard.dispose());
		addAddress("Neu", "Jan", "Ulm", "jan@neu.example");
		waitUntil(() -> table(m_book).getRowCount() == 4);
		// Five in the file against four rows in the table: the address added in the wizard is
		// still saved after the New.
		assertEquals(5, saved().size());
	}

	@Test
	public void g_lookupMatchesEachPropertyOfTheExample() throws Exception {
		File file = new File(System.getenv("CONFMAN_HOME"), "rules.adb");
		registerService("DSNAME", "Rules", "DSTYPE", "ADR", "DSADRFILE", file.getPath());
		DirectoryService book = login("Rules");
		// Ann has a city, Cy has none, and Bo has an int lastCalled property.
		book.registerAddress(named(example("cn", "Ann Lee", "l", "Kiel"), "ann"));
		CAddress called = named(example("cn", "Bo Ray"), "bo");
		IntProperty lastCalled = new IntProperty();
		lastCalled.setName("lastCalled");
		lastCalled.setValue(2);
		called.getProperties().addElement(lastCalled);
		book.registerAddress(called);
		book.registerAddress(named(example("cn", "Cy Annan"), "cy"));
		assertTrue(book.save());
		// Logging in again reads the saved file.
		book = login("Rules");
		assertEquals(3, book.lookupAddress(null).length);
		// "ANN" matches "Ann Lee" and "Cy Annan", so matching ignores case and finds substrings.
		assertEquals(2, book.lookupAddress(example("cn", "ANN")).length);
		assertEquals("ann", book.lookupAddress(example("cn", "ann", "l", ""))[0].getName());
		// An empty value matches only addresses that have the property, so Cy, who has no city, is
		// left out.
		assertEquals(1, book.lookupAddress(example("cn", "ann", "l", "")).length);
		// A null value works the same way: only Bo has lastCalled.
		CAddress[] found = book.lookupAddress(example("lastCalled", null));
		assertEquals(1, found.length);
		assertEquals("bo", found[0].getName());
		assertEquals(0, book.lookupAddress(example("cn", "zed")).length);
	}

	static CAddress named(CAddress a, String name) {
		a.setName(name);
		return a;
	}

	@Test
	public void h_bookFileThatCantBeWrittenShowsError() throws Exception {
		registerService("DSNAME", "Broken", "DSTYPE", "ADR", "DSADRFILE",
				new File(System.getenv("CONFMAN_HOME"), "no-such-folder/book.adb").getPath());
		onEdt(() -> m_book.showMe());
		choose(m_book, "Broken");
		addAddress("Doe", "Jane", "Rome", "jane@doe.example");
		// Saving the new address to the missing folder fails, and the error dialog says so.
		JDialog error = waitForDialog("Error saving addresses to Broken", 10000);
		assertTrue(allText(error).contains("Can't write"));
		pressButton(error, "OK");
		// The failed address is not listed.
		assertEquals(0, table(m_book).getRowCount());
	}

	@Test
	public void i_searchInABookThatCouldNotBeReadAtFirstOrLostItsType() throws Exception {
		File file = new File(System.getenv("CONFMAN_HOME"), "late.adb");
		// An empty book file, which can't be read at login.
		new FileOutputStream(file).close();
		registerService("DSNAME", "Late", "DSTYPE", "ADR", "DSADRFILE", file.getPath());
		onEdt(() -> m_book.showMe());
		// Chosen later on the event thread, because the login error opens a modal dialog that
		// would block onEdt.
		SwingUtilities.invokeLater(() -> m_book.m_addressBook.m_combo.setSelectedItem("Late"));
		pressButton(waitForDialog("Error logging in to Late", 10000), "OK");
		// With the file gone, a search must still end.
		assertTrue(file.delete());
		search(m_book, "x");
		searchEnded(m_book);
		choose(m_book, "Phone book");
		choose(m_book, "Late");
		// Registering again without a DSTYPE leaves the book without its type; a search must still
		// end, with no rows.
		registerService("DSNAME", "Late", "DSADRFILE", file.getPath());
		search(m_book, "x");
		searchEnded(m_book);
		assertEquals(0, table(m_book).getRowCount());
	}
}
