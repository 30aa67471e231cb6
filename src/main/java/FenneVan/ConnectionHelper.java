package FenneVan;

public class ConnectionHelper extends ConnectionBase
{
	public ConnectionHelper() throws DriverException
	{
		super();
	}


    public static DriverConnection createConnection(RequestContext oth)
	{
		return new DefaultConnection(oth);
	}
	
	public ConnectionHelper(String s, String driverType, RequestSettings field, int head)	throws DriverException
	{
		super(s, driverType, field, head);
	}
	
	public static String nullIfAbsent(String key)
	{
		return System.getProperty(key);
	}
}
