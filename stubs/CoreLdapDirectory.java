/*
 * Stand-in for the Confman core system (not available): an LDAP directory
 * (DSTYPE LDAP), read only, searched with the JDK's own LDAP client (JNDI)
 * under LDAP_BASE; its entries come back as addresses with the property
 * names the GUI uses.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import rvs.roi.ObjectRef;
import rvs.roi.Referenceable;

public class CoreLdapDirectory implements DirectoryService, Referenceable {

	/** the address properties and the LDAP attributes they are read from */
	static final String[][] m_attributes = { { "cn", "cn" }, { "sn", "sn" }, { "givenname", "givenName" },
			{ "mail", "mail" }, { "l", "l" }, { "c", "c" }, { "st", "st" }, { "o", "o" }, { "title", "title" },
			{ "description", "description" }, { "postaladdress", "postalAddress" },
			{ "homepostaladdress", "homePostalAddress" }, { "phone", "telephoneNumber" },
			{ "faxphone", "facsimileTelephoneNumber" }, { "homephone", "homePhone" }, { "mobilephone", "mobile" },
			{ "pagerphone", "pager" }, { "www", "labeledURI" } };

	CoreSystem m_core;
	String m_name;
	String m_server;
	String m_base;
	Hashtable m_env = new Hashtable();
	int m_errorCode;
	String m_error = "";
	ObjectRef m_ref;

	public CoreLdapDirectory(CoreSystem core, String name, String host, String port, String base, String login,
			String password) {
		m_core = core;
		m_name = name;
		m_server = host + ":" + (port == null ? "389" : port);
		m_base = base == null ? "" : base;
		m_env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		m_env.put(Context.PROVIDER_URL, "ldap://" + m_server);
		m_env.put("com.sun.jndi.ldap.connect.timeout", "5000");
		m_env.put("com.sun.jndi.ldap.read.timeout", "20000");
		if (login != null && login.length() > 0) {
			m_env.put(Context.SECURITY_AUTHENTICATION, "simple");
			m_env.put(Context.SECURITY_PRINCIPAL, login);
			m_env.put(Context.SECURITY_CREDENTIALS, password == null ? "" : password);
		} else
			m_env.put(Context.SECURITY_AUTHENTICATION, "none");
	}

	public synchronized ObjectRef getObjectRef() {
		if (m_ref == null)
			m_ref = m_core.export("DirectoryService", this);
		return m_ref;
	}

	/** Binds once, to find out whether the server answers and takes the login. */
	boolean connect() {
		try {
			new InitialDirContext(m_env).close();
			return true;
		} catch (NamingException e) {
			return fail(e);
		}
	}

	boolean fail(NamingException e) {
		m_errorCode = 1;
		if (e instanceof CommunicationException)
			m_error = "Can't reach the LDAP server " + m_server
					+ (e.getRootCause() == null ? "" : ": " + e.getRootCause().getMessage());
		else
			m_error = (e instanceof AuthenticationException ? "Login failed: " : "LDAP error: ") + e.getExplanation();
		return false;
	}

	static String attribute(String property) {
		for (int i = 0; i < m_attributes.length; i++)
			if (m_attributes[i][0].equals(property))
				return m_attributes[i][1];
		return property;
	}

	/**
	 * The entries that have each attribute of the example, containing its value
	 * when it has one (null: all with a cn); null when the search fails.
	 */
	public synchronized CAddress[] lookupAddress(CAddress example) {
		m_errorCode = 0;
		StringBuffer filter = new StringBuffer("(&");
		Vector args = new Vector();
		for (int i = 0; example != null && i < example.getProperties().size(); i++) {
			IProperty p = (IProperty) example.getProperties().elementAt(i);
			String value = CoreAddressBook.value(p);
			filter.append("(").append(attribute(p.getName())).append("=*");
			if (value != null && value.length() > 0) {
				filter.append("{").append(args.size()).append("}*");
				args.addElement(value);
			}
			filter.append(")");
		}
		filter.append(filter.length() == 2 ? "(cn=*))" : ")");
		String[] returned = new String[m_attributes.length];
		for (int i = 0; i < returned.length; i++)
			returned[i] = m_attributes[i][1];
		SearchControls controls = new SearchControls(SearchControls.SUBTREE_SCOPE, 0, 0, returned, false, false);
		Vector found = new Vector();
		try {
			DirContext ctx = new InitialDirContext(m_env);
			try {
				NamingEnumeration results = ctx.search(m_base, filter.toString(), args.toArray(), controls);
				while (results.hasMore())
					found.addElement(address((SearchResult) results.next()));
			} finally {
				ctx.close();
			}
		} catch (NamingException e) {
			fail(e);
			return null;
		}
		CAddress[] r = new CAddress[found.size()];
		found.copyInto(r);
		return r;
	}

	/** The entry as an address, named by its mail address (as the GUI names addresses) or else its DN. */
	static CAddress address(SearchResult entry) throws NamingException {
		CAddress a = new CAddress();
		Attributes attrs = entry.getAttributes();
		for (int i = 0; i < m_attributes.length; i++) {
			Attribute attr = attrs.get(m_attributes[i][1]);
			if (attr != null && attr.get() != null) {
				StringProperty p = new StringProperty();
				p.setName(m_attributes[i][0]);
				p.setValue(attr.get().toString());
				a.getProperties().addElement(p);
			}
		}
		StringProperty mail = (StringProperty) IProperty.find(a.getProperties(), "mail");
		a.setName(mail != null ? mail.getValue() : entry.getNameInNamespace());
		return a;
	}

	boolean readOnly() {
		m_errorCode = 1;
		m_error = "The LDAP directory " + m_name + " can only be searched";
		return false;
	}

	public boolean registerAddress(CAddress address) {
		return readOnly();
	}

	public boolean deleteAddress(CAddress address) {
		return readOnly();
	}

	public boolean save() {
		return true;
	}

	public int getErrorCode() {
		return m_errorCode;
	}

	public String getErrorDescr() {
		return m_error;
	}
}
