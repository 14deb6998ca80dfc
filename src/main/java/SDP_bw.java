/**
 * An SDP bandwidth line ("b="). Confman announces none.
 */
public class SDP_bw
	implements java.io.Serializable
{
}
