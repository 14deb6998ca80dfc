/*
 * Starts a desktop client that either launches a local core process on a random port with a new
 * session id, or attaches to a running core when given a port and session id as arguments. After a
 * pause it connects to the local host address and polls the core until it reports itself
 * initialized. It then warns on first use and registers the main window as a user client. The
 * launched process is kept in a static field that helper threads use to copy its output and to end
 * the program when it exits.
 */
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import javax.swing.JOptionPane;

public class Confman {
    /**
     * Set only by startCoreSystem; it stays null when attaching to an existing session, which is
     * why the failure path checks it before destroying it.
     */
    static Process                m_coreSystem;
    ConfmanWindow                 m_mainWindow;
    static String                 m_version = "Confman 2.0";

    public static void main(String[] args) {
        new Confman(args);
    }

    public Confman(final String[] args) {
        TimeZone.setDefault(TimeZone.getTimeZone("ECT"));
        Locale.setDefault(Locale.GERMANY);

        Random         rnd             = new Random();
        String         host;

        try {
            host = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException ex) {
            host = "javaman_ist_doof";
            JOptionPane.showMessageDialog(m_mainWindow, "Unable to " +
                    "determine hostname, exiting!", "Fatal error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
        System.out.println("Connecting to ip address '" + host + "'.");
        
        int    port = 0;
        String sessionid = null;

        // Any argument count other than zero or two, or a port that is not a number, ends the
        // program silently with status zero.
        if (args.length == 0) {
            // No new session. Select a port number and session id,
            // then start up the core system with this settings.
            port = (rnd.nextInt() & 0x7FFF) + 4096;
            // The port above masks the random int to 0..32767 and adds 4096, giving 4096..36863; a
            // raw value of -1 masks to 32767 and yields 36863.
            sessionid = Long.toString(new SecureRandom().nextLong());
            // startCoreSystem has already shown its error dialog when it returns false.
            if (!startCoreSystem(port, sessionid))
                System.exit(0);
        } else if (args.length == 2) {
            // New session for an existing system.
            try {
                port = Integer.parseInt(args[0]);
            } catch (NumberFormatException ex) {
                System.exit(0);
            }
            sessionid = args[1];
        } else {
            System.exit(0);
        }
            
        try {
            Thread.sleep(2000);
        } catch (InterruptedException ex) {
        }
        ServerConnection.createServerConnection(host, port, sessionid);
        int cnt = 0;
        boolean initOK = false;
        // Polls at most 30 times and sleeps one second after each failed check.
        while (cnt < 30 && initOK == false) {
            System.out.println("Waiting for core system");
            cnt++;
            initOK = ServerConnection.getInstance().m_coreAPI.waitUntilInitialized();
            if( !initOK )
               try {
                  Thread.sleep(1000);
               }
               catch( InterruptedException ex ) {}
        }
        if (initOK == false) {
                JOptionPane.showMessageDialog(m_mainWindow,
                        "Confman core system could not be started.\n" +
                        "Exiting.", "Verify Installation",
                        JOptionPane.ERROR_MESSAGE);
                if (m_coreSystem != null)
                    m_coreSystem.destroy();
                System.exit(0);
        }
        String registrykey = "\\RVS\\Confman2\\User\\MailAddress";
        String confmanExists = ServerConnection.getInstance().m_registryAccess.getItemString(registrykey);
        // An empty mail address is taken to mean a first run; the dialog only warns, and startup
        // continues.
        if( confmanExists.length() == 0 )
           JOptionPane.showMessageDialog(m_mainWindow, "Confman has been started for " +
                                         "the first time. Please enter\nthe " +
                                         "configuration window and check your " +
                                         "name and email address.", "Verify Configuration",
                                         JOptionPane.ERROR_MESSAGE);
        
        // now init our user client window
        m_mainWindow = ConfmanWindow.getInstance();
                
        // Without a control object the window is still created but never registered for calls, and
        // the program does not exit here.
        if (ServerConnection.getInstance().m_control != null) {
            System.out.println("Confman is waiting for calls.");
            ServerConnection.getInstance().m_control.addUserClient(m_mainWindow);
        } else {
            System.out.println("ROI failure!");
        }
    }

    /**
     * Runs the command "confman" with the port and session id as arguments. Returns true once it
     * and its three helper threads have started, or false after showing an error if exec throws.
     */
    private boolean startCoreSystem(int port, String sessionid) {
        String[] args = new String[3];
        args[0] = "confman";
        args[1] = Integer.toString(port);
        args[2] = sessionid;
        try {
            m_coreSystem = Runtime.getRuntime().exec(args);
            (new Thread(new Runnable() {
                public void run() {
                    try {
                        // Whether the process ends or the wait is interrupted, the client reports
                        // the loss and exits, so it never outlives a core it started.
                        m_coreSystem.waitFor();
                    } catch (InterruptedException ex) {
                    }
                    System.out.println("Error: The core system has terminated");
                    JOptionPane.showMessageDialog(m_mainWindow, "Core system has terminated.",
                            "Error", JOptionPane.ERROR_MESSAGE);
                    System.exit(0);
                }
            })).start();
            (new Thread(new Runnable() {
                public void run() {
                    InputStream  in  = m_coreSystem.getErrorStream();
                    byte[]       buf = new byte[1024];
                    // n starts at 0, so the first write copies nothing; the loop stops at end of
                    // stream or on the first read error.
                    int          n   = 0;
                    while (n != -1) {
                        try {
                            System.err.write(buf, 0, n);
                            n = in.read(buf);
                        } catch (IOException ex) {
                            n = -1;
                        }
                    }
                }
            })).start();
            (new Thread(new Runnable() {
                public void run() {
                    InputStream  in  = m_coreSystem.getInputStream();
                    byte[]       buf = new byte[1024];
                    int          n   = 0;
                    try {
                        while (n != -1) {
                            System.out.write(buf, 0, n);
                            n = in.read(buf);
                        }
                    } catch (IOException ex) {
                    }
                }
            })).start();
            return true;
        } catch (IOException ex) {
        }
        System.out.println("Could not start core system.");
        JOptionPane.showMessageDialog(m_mainWindow, "Could not start core system.",
                "Error", JOptionPane.ERROR_MESSAGE);
        return false;
    }
}
