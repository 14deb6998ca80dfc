/*
 * Stand-in for the Confman core system's media registry (the core is not available):
 * the media tools kept in the registry under
 * \RVS\Confman2\Media\<media>\<proto>\<format>\<tool name>\{ToolName,Flags,EncKey,Priority,Default}.
 */
import java.util.Vector;

public class CoreMediaRegistry implements MediaRegistry {

	static final String MEDIA = "\\RVS\\Confman2\\Media";

	CoreRegistry m_registry;

	public CoreMediaRegistry(CoreRegistry registry) {
		m_registry = registry;
	}

	/** Every tool; unless all, only the first (default first, then by priority) of each media, protocol and format. */
	public MediaData[] getMedias(boolean all) {
		Vector v = new Vector();
		RegistryEntry[] medias = m_registry.getEntries(MEDIA);
		for (int m = 0; m < medias.length; m++) {
			RegistryEntry[] protos = m_registry.getEntries(medias[m].m_path);
			for (int p = 0; p < protos.length; p++) {
				RegistryEntry[] formats = m_registry.getEntries(protos[p].m_path);
				for (int f = 0; f < formats.length; f++) {
					RegistryEntry[] tools = m_registry.getEntries(formats[f].m_path);
					MediaData best = null;
					for (int t = 0; t < tools.length; t++) {
						MediaData md = read(tools[t].m_path);
						if (all)
							v.addElement(md);
						else if (best == null || better(md, best))
							best = md;
					}
					if (best != null)
						v.addElement(best);
				}
			}
		}
		MediaData[] r = new MediaData[v.size()];
		v.copyInto(r);
		return r;
	}

	static boolean better(MediaData a, MediaData b) {
		return a.m_default != b.m_default ? a.m_default : a.m_prio > b.m_prio;
	}

	MediaData read(String path) {
		String[] part = path.substring(MEDIA.length() + 1).split("\\\\");
		MediaData md = new MediaData(part[0], part[1], part[2], part[3],
				m_registry.getItemString(path + "\\ToolName"),
				m_registry.getItemString(path + "\\Flags"),
				m_registry.getItemString(path + "\\EncKey"));
		md.m_prio = m_registry.getItemInt(path + "\\Priority");
		md.m_default = m_registry.getItemInt(path + "\\Default") != 0;
		return md;
	}

	public MediaData getMedia(String media, String proto, String format) {
		MediaData[] medias = getMedias(false);
		for (int i = 0; i < medias.length; i++)
			if (medias[i].m_media.equals(media) && medias[i].m_proto.equals(proto) && medias[i].m_format.equals(format))
				return medias[i];
		return null;
	}

	public void delMedia(String media, String proto, String format, String id) {
		m_registry.delItem(MEDIA + "\\" + media + "\\" + proto + "\\" + format + "\\" + id);
	}
}
