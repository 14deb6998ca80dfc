/**
 * A window the core tells of calls and conference events.
 */
public interface CC_UserClient {

	void callIndication(Conference conf);

	void startCallIndication(Conference conf);

	void statusIndication(int status);

	void memberIndication(CMember member, int event);

	void mediaIndication(CMedia media, CMember member, int event);

	int errorIndication(int type, String description);
}
