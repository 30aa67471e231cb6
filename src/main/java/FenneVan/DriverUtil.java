package FenneVan;

import java.util.ArrayList;

/**
 * Helpers of the driver's configuration.
 */
public class DriverUtil
{
	/** Prefixes of the names the driver reserves for itself. */
	private static final String[] RESERVED = { "@", "_", "data:", "stream:", "other:" };

	/**
	 * The TLS protocols of a list separated by commas, semicolons or spaces, e.g. "TLSv1.2,TLSv1.3".
	 */
	public static String[] parseProtocols(String text)
	{
		ArrayList<String> protocols = new ArrayList<String>();

		for (String p : text.split("[,;\\s]+"))
		{
			if (p.length() > 0)
			{
				protocols.add(p);
			}
		}

		return protocols.toArray(new String[0]);
	}

	/**
	 * The chain's parameters as "name=value" joined by '&'.
	 */
	public static String describeChain(Chain chain)
	{
		StringBuilder sb = new StringBuilder();

		for (String[] p : chain.getParameters())
		{
			if (sb.length() > 0)
			{
				sb.append('&');
			}

			sb.append(p[0]).append('=').append(p[1]);
		}

		return sb.toString();
	}

	/**
	 * The URL of the service of the HTTP request this thread serves, from its Host header; empty
	 * when none.
	 */
	public static String getServiceUrl()
	{
		ServerContext context = ServerContexts.current();
		String host = context == null || context.getRequest() == null ? null : context.getRequest().getHeader("Host");
		return host == null ? "" : "http://" + host + "/";
	}

	/**
	 * The reserved prefix the name starts with, or null.
	 */
	public static String findReserved(String name)
	{
		for (String prefix : RESERVED)
		{
			if (StringHelper.startsWith(name, prefix, true))
			{
				return prefix;
			}
		}

		return null;
	}
}
