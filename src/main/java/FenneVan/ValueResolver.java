/*
 * Resolves a string for the given column metadata and may throw DriverException.
 */
package FenneVan;

public interface ValueResolver
{
	public String resolve(ColumnMetadata tm, String[] callback) throws DriverException;
}
