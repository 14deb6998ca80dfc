/*
 * Creates and holds the process-wide set of remote-object client stubs that the rest of the
 * program reaches through getInstance. The constructor derives a 128-bit session key from the
 * session id and builds one dispatcher with it. It then opens one TCP object reference per named
 * server object on the given host and port, starts a local server on the next port and registers a
 * callback stub. createServerConnection must run before getInstance returns anything.
 * closeConnections, also run from finalize, tears down the dispatcher.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;

import javax.swing.JOptionPane;

import rvs.roi.RoiConnectionDispatcher;
import rvs.roi.RoiTcpObjectRef;

public class ServerConnection 
{

    /**
     * Each stub field stays null if opening its object reference failed. Only CoreAPI failure ends
     * the process; the others are logged.
     */
    public DirectoryServiceList m_adrBookServer;
    public SessionDirectoryClientStub m_sessDirServer;
    public RoiConnectionDispatcher m_dispatcher;

    public ConfCtrl m_control;

    public RegistryAccess m_registryAccess;  

    public MediaRegistry m_mediaRegistry;

    public CoreAPIClientStub m_coreAPI;

    public SecurityAPIClientStub m_securityAPI;

    /**
     * The single shared instance; it stays null until createServerConnection runs.
     */
    static ServerConnection m_serverConnectionInstance = null;
    
    public ServerConnection(String hostname, int port, String sessionId)
    {
	long[] sessionKey = new long[2];

	try {
	    MessageDigest md = MessageDigest.getInstance("MD5");
	    md.reset();
	    md.update(("Confman" + sessionId + "is great").getBytes());
	    // The 16-byte MD5 digest is read as two big-endian longs to form the dispatcher key. If
	    // hashing fails, the key remains {0, 0}.
	    byte[] hash = md.digest();
	    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(hash));
	    sessionKey[0] = dis.readLong();
	    sessionKey[1] = dis.readLong();
	} catch (Exception exc) {
	    exc.printStackTrace();
	}

	m_dispatcher = new RoiConnectionDispatcher(sessionKey);

	try {
	    RoiTcpObjectRef cor = new RoiTcpObjectRef(hostname,port,"CoreAPI",0);
	    m_coreAPI = new CoreAPIClientStub(m_dispatcher,cor);
	}
	catch(IOException e) {
	    
	    log(10,"Exception caught: " + e);
	    // Without the core API the client cannot work, so the error is reported and the JVM exits
	    // with status 1.
	    System.exit(1);
	}

	try {
	    RoiTcpObjectRef hdsl = new RoiTcpObjectRef( hostname, port, "DirectoryServiceList", 0 );
	    m_adrBookServer = new DirectoryServiceListClientStub(m_dispatcher, hdsl);
	}
	catch(IOException e) {
	    log(10,"Exception caught: " + e);
	}

	try {
	    RoiTcpObjectRef hsdv = new RoiTcpObjectRef( hostname, port, "SessionDirectory", 0 );
	    m_sessDirServer = new SessionDirectoryClientStub(m_dispatcher, hsdv);
	}
	catch(IOException e) {
	    log(10,"Exception caught: " + e);
	}

	try {
	    RoiTcpObjectRef ra = new RoiTcpObjectRef(hostname,port,"RegistryAccess", 0);
	    m_registryAccess = new RegistryAccessClientStub(m_dispatcher,ra);
	}
	catch(IOException e) {
	    log(10,"Exception caught: " + e);
	}


	try {
	    RoiTcpObjectRef mr = new RoiTcpObjectRef(hostname,port,"MediaRegistry", 0);
	    m_mediaRegistry = new MediaRegistryClientStub(m_dispatcher,mr);
	}
	catch(IOException e) {
	    log(10,"Exception caught: " + e);
	}

	try {
	    RoiTcpObjectRef sa = new RoiTcpObjectRef(hostname,port,"SecurityAPI", 0);
	    m_securityAPI = new SecurityAPIClientStub(m_dispatcher,sa);
	}
	catch(IOException e) {
	    log(10,"Exception caught: " + e);
	}

	try {
	    RoiTcpObjectRef c = new RoiTcpObjectRef(hostname,port,"ConfCtrl", 0);
	    m_control = new ConfCtrlClientStub(m_dispatcher,c);

	    // Starts a local listener on port + 1 so the server can call back into this client; a null
	    // host is passed as the first argument.
	    m_dispatcher.addServer(null,port + 1);

	    log(1,"Server adress: " + m_dispatcher.getAddress());
	}
	catch(IOException e) {
	    log(10,"Exception caught: " + e);
	}
    
	// Registered under the name "CC_UserClient" so incoming calls on the local server reach the
	// user-client stub.
	CC_UserClientServerStub cc_userserverstub = new CC_UserClientServerStub(m_dispatcher);
	m_dispatcher.register(cc_userserverstub,"CC_UserClient");
    }


    public void closeConnections()
    {
	if(m_dispatcher != null) {
	    try {
		// The session directory stub is dropped first. The dispatcher is nulled only after a
		// successful shutdown, so a later call after success does nothing, while an IOException
		// leaves it set and a later call tries again.
		m_sessDirServer = null;
	    
		log(1,"Closing ROI connections");
		m_dispatcher.dropAllConnections();
		m_dispatcher.shutdownAllServers();
		m_dispatcher = null;
	    }
	    catch(IOException e) {
		log(10,"Exception caught: " + e);
	    }

	}
    }
    
    public static void createServerConnection(String hostname, int port, String sessionId)
    {
	// Only the first call builds the instance; later calls keep it and ignore their arguments.
	if ( m_serverConnectionInstance == null ) {
	    m_serverConnectionInstance = new ServerConnection(hostname, port, sessionId);
	}
    }

    protected void finalize()
    {
	closeConnections();
    }
    public static ServerConnection getInstance()
    {
	return m_serverConnectionInstance;
    }

    void log(int level,String string)
    {
	ConfmanWindow w = null;

	// With no window set, messages at level 10 or above are printed and shown in a modal "Fatal
	// error" dialog, and lower levels are discarded.
	if(w == null) {
	    if(level >= 10) {
		System.out.println(string);

		JOptionPane.showMessageDialog(null,string,"Fatal error",JOptionPane.ERROR_MESSAGE);
	    }
	    return;
	}

	w.log(level,string);
    }

    /**
     * OutputStream whose write discards every byte it is given.
     */
    static class NullOutputStream extends OutputStream
    {
	private final ServerConnection connection;

	public void write(int i)
	{
	}

	NullOutputStream(ServerConnection connection)
	{
	    this.connection = connection;
	}
    }

}
