/*
 * Thin ConnectionBase subclass whose two constructors forward to the base class, plus static
 * helpers: one wraps a RequestContext in a DefaultConnection, and one reads a JVM system property.
 */
package FenneVan;

public class ConnectionHelper extends ConnectionBase
{
	public ConnectionHelper() throws DriverException
	{
		super();
	}


    public static DriverConnection createConnection(RequestContext context)
	{
		return new DefaultConnection(context);
	}
	
	public ConnectionHelper(String connectionString, String driverType, RequestSettings settings, int head)	throws DriverException
	{
		super(connectionString, driverType, settings, head);
	}
	
	/**
	 * Returns null when the system property is not set, which lets StringHelper.coalesce fall
	 * through to it.
	 */
	public static String nullIfAbsent(String key)
	{
		return System.getProperty(key);
	}
}
