/*
 * A multi-page wizard that either starts a new conference or invites people into an existing one.
 * The constructor in use decides the mode, and m_conference, set only for invites, steers
 * makeCall. On Finish, the chosen addresses are stamped and stored in the last-called directory.
 * They are then turned into member and media lists, and the call or join runs on a background
 * thread. doCommonInit loads the user identity and the media data from the registry, and the pages
 * depend on both.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

public class	PhoneWizard
	extends		WizardFrame
{
	public		String					m_mailaddress;
	public		String					m_sipaddress;
	public		String					m_firstname;
	public		String					m_lastname;
	public		int						m_confman1Port;

	PhoneWizard_Media					m_mediaPanel;
	CMemberList							m_memberList;
	CMediaList							m_mediaList;
	PhoneWizard_Address					m_phoneAddress;
	PhoneWizard_Descr					m_descrPanel;
	LastCalled							m_lastCalled;
	Conference							m_conference;
	ConferenceWindow						m_confWindow;
	/**
	 * Loaded by doCommonInit and shared with the speed-dial and media pages.
	 */
	MediaData[]							m_mediaData;

	
	/**
	 * Creates a new phone wizard.
	 *
	 */
	public PhoneWizard()
	{
		super("Phone Wizard");

		// Must run before the pages are built, because their constructors read m_mediaData and
		// m_mailaddress.
		doCommonInit();

		// add the first panel
		addPage(new PhoneWizard_SpeedDial(this, m_mediaData), "Speed dial buttons");

		// add the address panel
		m_phoneAddress = new PhoneWizard_Address();
		addPage(m_phoneAddress, "Select persons from address book");

		// add the description panel
		m_descrPanel = new PhoneWizard_Descr(m_mailaddress);
		addPage(m_descrPanel, "Session description and scope");
		
		// add the media panel
		m_mediaPanel = new PhoneWizard_Media(m_mediaData);
		// Scope changes on the description page are passed on to the media page.
		m_descrPanel.addScopeListener(m_mediaPanel);
		addPage(m_mediaPanel, "Media definition");

		// set headline
		setHeadLine("Select a person to call");
		
		addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				if (e.getActionCommand().equals("Finish"))
				{
					CAddress[] addresses = new CAddress[m_phoneAddress.m_addresses.size()];
					m_phoneAddress.m_addresses.copyInto(addresses);
					// copyInto copies references, so the lastCalled property that saveNewAddresses
					// adds also appears on the CAddress objects that makeCall reads next.
					m_lastCalled.saveNewAddresses(addresses);
					// The media list is rebuilt from the media page at Finish time.
					m_mediaList = makeMediaList();
					makeCall(m_phoneAddress.m_addresses,
							 m_descrPanel.m_title.getText(),
							 m_descrPanel.m_description.getText(),
							 m_mediaList,
							 m_descrPanel.getRequestKeyType(),
							 m_descrPanel.m_requestKey.getText(),
							 m_descrPanel.getReplyKeyType(),
							 m_descrPanel.m_replyKey.getText());
				}
			}
		});
		pack();
		show();
	}

	/**
	 * Creates a new phone wizard to add member to an conference.
	 *
	 */
	public PhoneWizard(ConferenceWindow confWindow)
	{
		super("Phone Wizard");

		m_confWindow = confWindow;
		// Set before doCommonInit so that makeCall later takes the invite path.
		m_conference = confWindow.m_conference;

		doCommonInit();

		// add the first panel
		addPage(new PhoneWizard_SpeedDial(this, m_mediaData), "Speed dial buttons");

		// add the address panel
		m_phoneAddress = new PhoneWizard_Address();
		// Invite mode adds no description or media page, so m_descrPanel and m_mediaPanel stay
		// null; validatePanels checks for this.
		addPage(m_phoneAddress, "Select persons from address book");

		// set headline
		setHeadLine("Select a person to invite to your conference");
		
		addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				if (e.getActionCommand().equals("Finish"))
				{
					CAddress[] addresses = new CAddress[m_phoneAddress.m_addresses.size()];
					m_phoneAddress.m_addresses.copyInto(addresses);
					m_lastCalled.saveNewAddresses(addresses);
					// With m_conference set, makeCall uses the conference's own media list and
					// JoinThread, so these null arguments are never used.
					makeCall(m_phoneAddress.m_addresses,
							 null,
							 null,
							 null,
							 null, null, null, null);
				}
			}
		});
		pack();
		show();
	}

	private void doCommonInit()
	{
		RegistryAccess registry = ServerConnection.getInstance().m_registryAccess;
		m_mailaddress = registry.getItemString("\\RVS\\Confman2\\User\\MailAddress");
		m_sipaddress = registry.getItemString("\\RVS\\Confman2\\User\\SipAddress");
		// An empty SIP address falls back to the mail address.
		if (m_sipaddress.length() == 0)
		{
			m_sipaddress = m_mailaddress;
		}
		m_firstname = registry.getItemString("\\RVS\\Confman2\\User\\FirstName");
		m_lastname = registry.getItemString("\\RVS\\Confman2\\User\\LastName");
		m_confman1Port = registry.getItemInt("\\RVS\\Confman2\\User\\Confman1Port");

		m_mediaData = ServerConnection.getInstance().m_mediaRegistry.getMedias(true);
		m_memberList = new CMemberList();
		m_mediaList = new CMediaList();

		m_lastCalled = new LastCalled();
	}

	/**
	 * Joins one member on its own thread and shows a status line while memberJoin runs.
	 */
	public class JoinThread
		implements Runnable
	{
		CMember		m_member;
		Conference	m_conference;
		
		public JoinThread(CMember member, Conference conference)
		{
			m_member = member;
			m_conference = conference;
		}

		public void run()
		{
			ConfmanWindow.getInstance().setStatus("Inviting " + m_member.m_firstName + " " +
											m_member.m_lastName);

			m_conference.memberJoin(m_member);

			ConfmanWindow.getInstance().unsetStatus();
		}
	}
	
	/**
	 * Creates a new conference through the core control, sets its parameters, opens its window and
	 * starts the call, all off the UI thread.
	 */
	public class CallThread
		implements Runnable
	{
		CMemberList	m_memberList;
		CMediaList	m_mediaList;
		String		m_title;
		String		m_description;
		String		m_carpReqType;
		String		m_carpReqKey;
		String		m_carpRepType;
		String		m_carpRepKey;
	
		public CallThread(CMemberList memberList, CMediaList mediaList,
						  String title, String description, String carpReqType,
						  String carpReqKey,
						  String carpRepType, String carpRepKey)
		{
			m_memberList = memberList;
			m_mediaList = mediaList;
			m_title = title;
			m_description = description;
			m_carpReqType = carpReqType;
			m_carpReqKey = carpReqKey;
			m_carpRepType = carpRepType;
			m_carpRepKey = carpRepKey;
		}

		public void run()
		{
			// Without a control connection only an error is logged; no status text is set and no
			// conference is created.
			if (ServerConnection.getInstance().m_control != null)
			{
				ConfmanWindow.getInstance().setStatus("Calling...");
				Conference conference = ServerConnection.getInstance().m_control.create(m_memberList, m_mediaList);

				// If create returns null, nothing happens apart from clearing the status.
				if (conference != null)
				{
					conference.setParameter("title", m_title);
					conference.setParameter("description", m_description);
					conference.setParameter("carpreqtype", m_carpReqType);
					conference.setParameter("carpreqkey", m_carpReqKey);
					conference.setParameter("carpreptype", m_carpRepType);
					conference.setParameter("carprepkey", m_carpRepKey);

					ConferenceWindow confWindow =
						new ConferenceWindow(conference, m_title, ServerConnection.getInstance().m_dispatcher);
					// The window is registered as a client before call() starts, and is shown only
					// after call() returns.
					conference.registerUserClient(confWindow);
					conference.call();
					confWindow.setVisible(true);
				}
				ConfmanWindow.getInstance().unsetStatus();
			}
			else
			{
				ConfmanWindow.getInstance().log(100, "PhoneWizard: Cannot contact conference control in core system!!");
			}
		}
	}

	/**
	 * Builds members from the addresses and gives each one a tool state per medium. It then either
	 * joins them into m_conference or starts a new conference. In the new-conference case, the
	 * local user is prepended.
	 */
	public void makeCall(Vector addresses,
						 String title, String description, CMediaList _mediaList,
						 String carpReqType, String carpReqKey,
						 String carpRepType, String carpRepKey)
	{
		CMediaList	mediaList;

		CMemberList memberList = makeMemberList(addresses);

		if(m_conference == null)
		{
			/* add myself to the group */
			CMember me = new CMember();
			// The local user gets a Confman1 address (priority 1) on this host and the configured
			// port, plus a SIP address (priority 3).
			me.m_thatsMe = true;
			me.m_identifier = m_mailaddress;
			me.m_firstName = m_firstname;
			me.m_lastName = m_lastname;

			CConfman1Address addr = new CConfman1Address();
			addr.setPriority(1);
			try
			{
				addr.m_host = InetAddress.getLocalHost().getHostAddress();
			}
			catch (UnknownHostException e)
			{
				JOptionPane.showMessageDialog(this, "Cannot find the address of this host:\n" + e.getMessage(),
											  "Error", JOptionPane.ERROR_MESSAGE);
				// If the local host cannot be resolved, the whole call is abandoned after the
				// dialog, and no thread is started.
				return;
			}
			addr.m_port = m_confman1Port;
			me.m_confAddress.addElement(addr);
			CSIP_ConferenceAddress sipaddr = new CSIP_ConferenceAddress();
			sipaddr.setPriority(3);
			sipaddr.m_url = m_sipaddress;
			me.m_confAddress.addElement(sipaddr);

			// Index 0 puts the local user first in the member list.
			memberList.m_memberList.insertElementAt(me, 0);
			mediaList = _mediaList;
		}
		else
		{
			// Invite mode ignores _mediaList and reuses the media of the running conference.
			mediaList = m_conference.getMediaList();
		}

		/* get media fields -- is this here the best place ? */
		for (int a=0; a < memberList.m_memberList.size(); a++)
		{
			CMember mem = (CMember)memberList.m_memberList.elementAt(a);
			// Each member's tool list is replaced with one entry per medium, all in state 1, so
			// two media give two MemberTools per member.
			mem.m_toolStateList = new Vector();
			for (int b=0; b < mediaList.m_mediaList.size(); b++)
			{
				CMedia med = (CMedia)mediaList.m_mediaList.elementAt(b);

				MemberTools memberTools = new MemberTools();
				memberTools.media = med;
				/* Do we have to use the Defaultvalues from the Config for the State ?
				   Currently, every tool starts with state 1. */
				memberTools.state = 1;

				mem.m_toolStateList.addElement(memberTools);
			}
		}
		
		if (m_conference != null)
		{
			for (int a=0; a < memberList.m_memberList.size(); a++)
			{
				CMember member = (CMember)memberList.m_memberList.elementAt(a);
				if (m_confWindow != null)
				{
					// In invite mode each member is added to the window's table first, then joined
					// on a separate thread, one thread per member.
					m_confWindow.m_memberTable.addMember(member);
				}
				new Thread(new JoinThread(member, m_conference)).start();
			}	
		}
		else
		{
			new Thread(new CallThread(memberList, mediaList,
									  title,
									  description,
									  carpReqType, carpReqKey,
									  carpRepType, carpRepKey)).start();
		}
	}

	/**
	 * Returns the list of medias list constructed by the user in the Wizard.
	 *
	 * @return Media list
	 */
	CMediaList makeMediaList()
	{
		// Only the first format of each description is kept, and m_address must be non-null for
		// each of them.
		SDP_media[] medias = m_mediaPanel.getMediaDescriptions();
		CMediaList mediaList = new CMediaList();
		
		for (int a=0; a < medias.length; a++)
		{
			ConfmanWindow.getInstance().log(1, "Adding media "+a);
			CMedia med = new CMedia();
			// fill with real life
			med.m_media = medias[a].m_media;
			med.m_protocol = medias[a].m_protocol;
			med.m_format = medias[a].getFormatString(0);
			med.m_confAddress = medias[a].m_address.m_address;
			med.m_confPort = medias[a].m_port;
			med.m_confTTL = medias[a].m_address.m_ttl;
			med.m_arguments = "";

			mediaList.m_mediaList.addElement(med);
		}

		return mediaList;
	}

	/**
	 * Returns the list of members list constructed by the user in the Wizard.
	 *
	 * @return Members list
	 */
	CMemberList makeMemberList(Vector addrs)
	{
		// The identifier comes from the "mail" property; failing that, the address name; failing
		// that, "Unnamed". Missing "sn" and "givenname" become empty strings.
		CMemberList members = new CMemberList();
		for (int a=0; a < addrs.size(); a++)
		{
			CMember mem = new CMember();
			CAddress addr = (CAddress)addrs.elementAt(a);

			StringProperty property = (StringProperty)IProperty.find(
				addr.getProperties(), "mail");
			if (property != null)
			{
				mem.m_identifier = property.getValue();
			}
			else
			{
				mem.m_identifier = addr.getName();
				if ((mem.m_identifier == null) ||
					(mem.m_identifier.length() == 0))
				{
					mem.m_identifier = "Unnamed";
				}
			}

			property = (StringProperty)IProperty.find(
				addr.getProperties(), "sn");
			if (property != null)
			{
				mem.m_lastName = property.getValue();
			}
			else
			{
				mem.m_lastName = new String();
			}

			property = (StringProperty)IProperty.find(
				addr.getProperties(), "givenname");
			if (property != null)
			{
				mem.m_firstName = property.getValue();
			}
			else
			{
				mem.m_firstName = new String();
			}

			property = (StringProperty)IProperty.find(
					addr.getProperties(), "confman1hosts");
			if (property != null)
			{
				CConfman1Address confman1address;
				// Each line of "confman1hosts" is host[:port]. For "hostA:5000\nhostB" this yields
				// two addresses: hostA with port 5000, and hostB with no port set. A port that
				// does not parse becomes 0.
				StringTokenizer toke = new StringTokenizer(property.getValue(), "\n");
				while (toke.hasMoreTokens())
				{
					String singleAddress = toke.nextToken();
					StringTokenizer st = new StringTokenizer(singleAddress, ":");

					confman1address = new CConfman1Address();
					confman1address.m_host = st.nextToken();
					if (st.hasMoreTokens())
					{
						try
						{
							confman1address.m_port = Integer.parseInt(st.nextToken());
						}
						catch (Exception e)
						{
							confman1address.m_port = 0;
						}
					}
					mem.m_confAddress.addElement(confman1address);
				}
			}

			property = (StringProperty)IProperty.find(
					addr.getProperties(), "sip");
			if (property != null)
			{
				CSIP_ConferenceAddress sipaddress;
				sipaddress = new CSIP_ConferenceAddress();
				sipaddress.m_url = property.getValue();
				mem.m_confAddress.addElement(sipaddress);
			}

			members.m_memberList.addElement(mem);
		}
		return members;
	}

	/**
	 * Returns the one-based position of the page to fix, or -1 when all checks pass. The address
	 * page is second, the description page third and the media page fourth.
	 */
	protected int validatePanels()
	{
		if (m_phoneAddress.m_addresses.size() == 0)
		{
			JOptionPane.showMessageDialog(this, "You need at least one participant.",
										  "Error", JOptionPane.ERROR_MESSAGE);
			return 2;
		}
		// The null checks cover invite mode, where these pages do not exist.
		if (m_mediaPanel != null && m_mediaPanel.m_medias.size() == 0)
		{
			JOptionPane.showMessageDialog(this, "You need at least one medium.",
										  "Error", JOptionPane.ERROR_MESSAGE);
			return 4;
		}
		if (m_descrPanel != null &&
			m_descrPanel.getRequestKeyType().equals("DESDOMAIN") &&
			m_descrPanel.m_requestKey.getText().equals(""))
		{
			JOptionPane.showMessageDialog(this, "You have to specify a request DES domain!",
										  "Error", JOptionPane.ERROR_MESSAGE);
			return 3;
		}
		if (m_descrPanel != null &&
			m_descrPanel.getReplyKeyType().equals("DESDOMAIN") &&
			m_descrPanel.m_replyKey.getText().equals(""))
		{
			JOptionPane.showMessageDialog(this, "You have to specify a reply DES domain!",
										  "Error", JOptionPane.ERROR_MESSAGE);
			return 3;
		}
		return -1;
	}

	/**
	 * Last called entries
	 */
	public class LastCalled
	{
		/**
		 * Stays null when no server name is configured or login fails; saveNewAddresses then does
		 * nothing.
		 */
		DirectoryService		m_dirservice;
		SortableAddressList		m_lastCalled;
		int						m_maxLastCalledEntries;
		/**
		 * The highest lastCalled id loaded so far; new entries continue numbering above it.
		 */
		int						m_maximumId = 0;

		/**
		 * Loads the last called entries from their directory service.
		 */
		public LastCalled()
		{
			m_dirservice = null;
			RegistryAccess registry = ServerConnection.getInstance().m_registryAccess;
			String adrServer = registry.getItemString("\\RVS\\Confman2\\User\\LastCalled");
			m_maxLastCalledEntries = registry.getItemInt("\\RVS\\Confman2\\User\\MaxLastCalledEntries");
			// A configured maximum of 0 means the default of 10.
			if (m_maxLastCalledEntries == 0)
			{
				m_maxLastCalledEntries = 10;
			}
			// An empty server name leaves both m_dirservice and m_lastCalled null.
			if (adrServer.length() > 0)
			{
				DirectoryServiceGate dirServiceGate = ServerConnection.getInstance().m_adrBookServer.getService(adrServer);

				// if last called ds is not available, create it
				if (dirServiceGate == null)
				{
					CDSProperties dsProperties = new CDSProperties();

					StringProperty property = new StringProperty();
					property.setName("DSTYPE");
					property.setValue("ADR");
					dsProperties.getProperties().addElement(property);

					property = new StringProperty();
					property.setName("DSNAME");
					property.setValue(adrServer);
					dsProperties.getProperties().addElement(property);

					property = new StringProperty();
					property.setName("DSADRFILE");
					// The file separator is chosen by whether os.name starts with "Windows".
					if (System.getProperties().getProperty("os.name").regionMatches(0, "Windows", 0, 7))
					{
						property.setValue(registry.getItemString("\\RVS\\Confman2\\System\\ConfmanHome") +
										  "\\last-called.adb");
					}
					else
					{
						property.setValue(registry.getItemString("\\RVS\\Confman2\\System\\ConfmanHome") +
										  "/last-called.adb");
					}
					dsProperties.getProperties().addElement(property);

					if (ServerConnection.getInstance().m_adrBookServer.registerService(dsProperties))
					{
						dirServiceGate = ServerConnection.getInstance().m_adrBookServer.getService(adrServer);
					}
				}

				if (dirServiceGate != null)
				{
					m_dirservice = dirServiceGate.login("", "");
					if (m_dirservice != null)
					{
						CAddress lookupAddr = new CAddress();
						StringProperty prop=new StringProperty();
						prop.setName("lastCalled");
						lookupAddr.getProperties().addElement(prop);
						// The lookup asks for addresses that carry a lastCalled property.
						m_lastCalled = new SortableAddressList(m_dirservice.lookupAddress(lookupAddr));

						if (m_lastCalled.size() > 0)
						{
							m_lastCalled.sort(SortableAddressList.SORT_LASTCALLED, true);
							// After sorting, the last element is taken to hold the highest id, and
							// that value seeds m_maximumId.
							m_maximumId =
								((IntProperty)IProperty.find(
									m_lastCalled.elementAt(m_lastCalled.size()-1).getProperties(), "lastCalled")).getValue();
						}
					}
				}
			}
		}

		/**
		 * Rewrites the whole stored list. It removes every stored entry, merges in the new
		 * addresses with fresh ids, trims the oldest entries down to the maximum, re-registers the
		 * rest, and saves.
		 */
		public void saveNewAddresses(CAddress addrs[])
		{
			if (addrs != null && m_dirservice != null)
			{
				for (int a = 0; a < m_lastCalled.size(); a++)
				{			
					// Every old entry is removed from the directory first; the merged and trimmed
					// list is registered again below.
					m_dirservice.deleteAddress(m_lastCalled.elementAt(a));
				}
				for (int a = 0; a < addrs.length; a++)
				{
					for (int b = 0; b < m_lastCalled.size(); b++)
					{
						if (addrs[a].equals(m_lastCalled.elementAt(b)))
						{
							// An older copy equal to the new address is dropped from the list, and
							// setting b to size ends the search after the first match.
							m_lastCalled.delElements(b , b);
							b = m_lastCalled.size();
						}
					}
					IntProperty idprop = new IntProperty();
					idprop.setName("lastCalled");
					// Pre-increment continues above the loaded maximum: if it is 7, two new
					// addresses get ids 8 and 9.
					idprop.setValue(++m_maximumId);
					addrs[a].getProperties().addElement(idprop);
					IProperty existingProp = IProperty.find(
						addrs[a].getProperties(), "confman2hasspeeddial");
					if (existingProp != null)
					{
						// The speed-dial marker is not stored with last-called entries.
						addrs[a].getProperties().removeElement(existingProp);
					}
				}	

				m_lastCalled.addElements(addrs);
				m_lastCalled.sort(SortableAddressList.SORT_LASTCALLED,true);

				if (m_lastCalled.size() > m_maxLastCalledEntries)
				{
					// delElements removes an inclusive range (as the single-element call above
					// shows). With 13 entries and a maximum of 10 it removes indices 0 to 2, which
					// leaves 10.
					m_lastCalled.delElements(0, m_lastCalled.size() - m_maxLastCalledEntries  - 1);
				}

				for (int b = 0; b < m_lastCalled.size(); b++)
				{
					m_dirservice.registerAddress(m_lastCalled.elementAt(b));
				}
				m_dirservice.save();
			}
		}
	}
}

/*
 * vim:cindent:ts=4:sw=4
*/
