/*
 * The constructor fills the property store from the connection string, wrapping each value in a
 * JdbcUtils.ValueHolder, and get unwraps it back to text. Field initializers run before either
 * constructor body, so the executor already holds this connection before driverType, settings and
 * head are assigned. release closes that executor.
 */
package FenneVan;

/**
 * The base of the driver's connections: properties from a connection string "Name=value;...",
 * an executor and a context.
 */
public class ConnectionBase implements DriverConnection, Releasable
{
	protected String driverType;
	protected RequestSettings settings;
	protected int head;

	private PropertyStore properties = new PropertyStore();
	private ConnectionContext context = new ConnectionContext();
	private QueryExecutor executor = new QueryExecutor(this);

	public ConnectionBase()
	{
	}

	public ConnectionBase(String connectionString, String driverType, RequestSettings settings, int head) throws DriverException
	{
		this.driverType = driverType;
		this.settings = settings;
		this.head = head;

		if (connectionString != null)
		{
			for (String part : StringHelper.split(connectionString, ";"))
			{
				// Blank entries, such as the one after a trailing ';' in "A=1;", are skipped.
				if (part.trim().length() == 0)
				{
					continue;
				}

				int eq = part.indexOf('=');

				// Rejects an entry without '=' as well as one that starts with '=', such as "=x".
				// Only the first '=' splits, so "A=b=c" stores A as "b=c".
				if (eq <= 0)
				{
					throw DriverErrors.fromMessage("Invalid connection string entry [{0}].", part);
				}

				put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
			}
		}
	}

	protected void put(String name, String value)
	{
		JdbcUtils.ValueHolder holder = new JdbcUtils.ValueHolder();
		holder.value = value;
		properties.put(name, holder);
	}

	public String get(String name)
	{
		Object holder = properties.get(name);
		// An entry that is not a ValueHolder, or a holder whose value is null, reads as null.
		Object value = holder instanceof JdbcUtils.ValueHolder ? ((JdbcUtils.ValueHolder) holder).value : null;
		return value == null ? null : value.toString();
	}

	public PropertyStore getPropertyStore()
	{
		return properties;
	}

	public QueryExecutor getExecutor()
	{
		return executor;
	}

	public ConnectionContext getContext()
	{
		return context;
	}

	/**
	 * Closes the connection's database.
	 */
	public void release() throws Exception
	{
		executor.close();
	}
}
