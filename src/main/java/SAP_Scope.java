/*
 * Holds one SAP scope's configured values and picks random addresses inside it by packing the
 * dotted base address and netmask into 32-bit longs, combining them and unpacking the result.
 */
import java.util.Random;
import java.util.StringTokenizer;

/**
 * A SAP scope as configured under \RVS\Confman2\System\Scopes\<region>\<name>.
 */
public class SAP_Scope
	implements java.io.Serializable
{
	public String m_name;
	public String m_sapAddress;
	public int m_port;
	public String m_baseAddress;
	public String m_netmask;
	public int m_ttl;

	public SAP_Scope()
	{
	}

	public SAP_Scope(String name, String sapAddress, int port, String baseAddress, String netmask, int ttl)
	{
		m_name = name;
		m_sapAddress = sapAddress;
		m_port = port;
		m_baseAddress = baseAddress;
		m_netmask = netmask;
		m_ttl = ttl;
	}

	/** A random address (dotted) inside the scope's base address and netmask */
	public String getRandomAddress()
	{
		long mask = toLong(m_netmask);
		long adr = (toLong(m_baseAddress) & mask) | (new Random().nextInt() & ~mask & 0xFFFFFFFFL);
		return ((adr >> 24) & 255) + "." + ((adr >> 16) & 255) + "." + ((adr >> 8) & 255) + "." + (adr & 255);
	}

	/**
	 * Missing parts count as 0 and each part is cut to 8 bits, so "255.255" gives 0xFFFF0000.
	 */
	private static long toLong(String dotted)
	{
		long l = 0;
		StringTokenizer t = new StringTokenizer(dotted, ".");
		for (int i = 0; i < 4; i++)
			l = (l << 8) | (t.hasMoreTokens() ? Integer.parseInt(t.nextToken().trim()) & 255 : 0);
		return l;
	}
}
