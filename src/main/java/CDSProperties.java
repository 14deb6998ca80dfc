import java.io.Serializable;
import java.util.Vector;

/**
 * The properties (DSNAME, DSTYPE, ...) of a directory service.
 */
public class CDSProperties implements Serializable {

	Vector m_properties = new Vector();

	public Vector getProperties() {
		return m_properties;
	}
}
