/*
 * Forwards queries and deletions of registered media tools to the core's registry and casts the
 * answers to MediaData.
 */
import rvs.roi.ClientStub;
import rvs.roi.NetworkHandler;
import rvs.roi.ObjectRef;

/**
 * Client stub of the core's MediaRegistry.
 */
public class MediaRegistryClientStub extends ClientStub implements MediaRegistry {

	public MediaRegistryClientStub(NetworkHandler net, ObjectRef ref) {
		super(net, ref);
	}

	public MediaData[] getMedias(boolean all) {
		// The flag is boxed with Boolean.valueOf so that it is passed as an object argument.
		return (MediaData[]) call("getMedias", Boolean.valueOf(all));
	}

	public MediaData getMedia(String media, String proto, String format) {
		return (MediaData) call("getMedia", media, proto, format);
	}

	public void delMedia(String media, String proto, String format, String id) {
		call("delMedia", media, proto, format, id);
	}
}
