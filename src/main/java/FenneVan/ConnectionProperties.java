package FenneVan;

/**
 * What a request's handler reads (inputs, attributes) and how it gives result rows.
 */
public interface ConnectionProperties
{
	public String get(String name);

	public int getCount(String name);

	public String getItem(String name, int index);

	public VariableSection getConfig();

	public Object getAttribute(String name) throws DriverException;

	public ColumnMetadata newRow();

	public ColumnMetadata currentRow();

	public void setValue(String name, String value);

	public void commitRow() throws DriverException;
}
