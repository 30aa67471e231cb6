package FenneVan;

/**
 * A connection of the driver: its properties, the executor that runs its statements and its
 * context.
 */
public interface DriverConnection
{
	/** A connection property as text, or null. */
	public String get(String name);

	public PropertyStore getPropertyStore();

	public QueryExecutor getExecutor();

	public ConnectionContext getContext();
}
