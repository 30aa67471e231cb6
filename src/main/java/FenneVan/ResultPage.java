package FenneVan;

import java.util.List;

/**
 * One page of a query's rows, with its columns.
 */
public class ResultPage
{
	private ColumnDefinition[] columns;
	private List<Object[]> rows;

	public ResultPage(ColumnDefinition[] columns, List<Object[]> rows)
	{
		this.columns = columns;
		this.rows = rows;
	}

	public ColumnDefinition[] getColumns()
	{
		return columns;
	}

	public List<Object[]> getRows()
	{
		return rows;
	}
}
