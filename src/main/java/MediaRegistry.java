/**
 * The media tools kept in the core's registry under \RVS\Confman2\Media.
 */
public interface MediaRegistry {

	/** All tools, or only one for each media, protocol and format. */
	MediaData[] getMedias(boolean all);

	MediaData getMedia(String media, String proto, String format);

	void delMedia(String media, String proto, String format, String id);
}
