package FenneVan;

/**
 * The base of the listeners that receive a query's data.
 */
public interface DataListener 
{
}
