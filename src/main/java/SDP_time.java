/**
 * An SDP time description ("t=" with its "r=" line), times in NTP seconds.
 */
public class SDP_time
	implements java.io.Serializable
{
	public long m_startTime;
	public long m_stopTime;
	public long m_repeatInterval;
	public long m_activeDuration;
	public long m_offsetsFromStart[] = new long[0];
}
