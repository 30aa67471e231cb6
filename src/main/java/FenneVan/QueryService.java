package FenneVan;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs queries on a connection and reads their results a page at a time.
 */
public class QueryService
{
	private DriverConnection connection;
	private CursorSettings settings;

	public QueryService(DriverConnection connection, CursorSettings settings)
	{
		this.connection = connection;
		this.settings = settings;
	}

	/**
	 * Runs the request, its parameters bound, and gives the handle its pages are fetched from.
	 */
	public ResultCursor submit(QueryRequest request) throws DriverException
	{
		DriverConnection target = request.getConnection() != null ? request.getConnection() : connection;
		QueryOptions options = request.getOptions() != null ? request.getOptions() : new QueryOptions();
		return target.getExecutor().execute(request, options, 0);
	}

	/**
	 * The next page of the handle's rows: at most limit rows (0: all that are left).
	 */
	public ResultPage fetch(ResultCursor handle, QueryOptions options, int limit) throws Exception
	{
		handle.configure(settings);
		ColumnDefinition[] columns = handle.getColumns();
		List<Object[]> rows = new ArrayList<Object[]>();

		while ((limit <= 0 || rows.size() < limit) && handle.next())
		{
			Object[] row = new Object[columns.length];

			for (int i = 0; i < columns.length; i++)
			{
				row[i] = handle.getObject(columns[i].getIndex());
			}

			rows.add(row);
		}

		return new ResultPage(columns, rows);
	}
}
