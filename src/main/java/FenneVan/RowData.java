package FenneVan;

/**
 * One row of a result: its values by column.
 */
public class RowData
{
	private ColumnDefinition[] columns;
	private Object[] values;

	public RowData(ColumnDefinition[] columns, Object[] values)
	{
		this.columns = columns;
		this.values = values;
	}

	public ColumnDefinition[] getColumns()
	{
		return columns;
	}

	public Object getValue(int column)
	{
		return values[column];
	}
}
