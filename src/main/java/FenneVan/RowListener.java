/*
 * Marker interface that adds no methods to DataListener.
 */
package FenneVan;

public interface RowListener extends DataListener 
{
}
