/**
 * An SDP time zone adjustment ("z="). Confman announces none.
 */
public class SDP_zoneAdjustment
	implements java.io.Serializable
{
}
