package FenneVan;

/**
 * A query a task runs on a connection: the command, its parameter values and the page size.
 */
public abstract class QueryTask
{
	protected DriverConnection connection;
	protected QueryCommand request;
	protected ResultCursor handle;
	protected QueryOptions options = new QueryOptions();

	private Object[] parameters = new Object[0];
	private int limit = 0;
	private CursorSettings settings = new CursorSettings();

	/**
	 * Sets the statement to run on the connection, the values of its '?' parameters and the most
	 * rows a page holds (0: all).
	 */
	public void setQuery(DriverConnection connection, String query, Object[] parameters, int limit)
	{
		this.connection = connection;
		this.request = new QueryCommand(ParsedQuery.parse(query), 1);
		this.parameters = parameters == null ? new Object[0] : parameters;
		this.limit = limit;
	}

	public CursorSettings getSettings()
	{
		return settings;
	}

	public Object[] getParameters()
	{
		return parameters;
	}

	public int getLimit()
	{
		return limit;
	}

	public abstract ResultPage fetchResults() throws Exception;
}
