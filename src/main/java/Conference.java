/**
 * A conference of the core.
 */
public interface Conference {

	void registerUserClient(CC_UserClient client);

	void unregisterUserClient(CC_UserClient client);

	String getParameter(String name);

	void setParameter(String name, String value);

	CMemberList getMemberList();

	CMediaList getMediaList();

	/** Invites the members. */
	void call();

	void accept();

	void decline(String reason);

	void pause();

	void cont();

	void memberJoin(CMember member);

	void memberLeave(CMember member);

	/** 0 when the media's tool is known and started. */
	int startMedia(CMedia media);

	void stopMedia(CMedia media);
}
