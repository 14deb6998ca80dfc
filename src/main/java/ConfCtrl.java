/**
 * The core's conference control.
 */
public interface ConfCtrl {

	/** Registers the client that is told of incoming calls. */
	void addUserClient(CC_UserClient client);

	Conference create(CMemberList members, CMediaList medias);
}
