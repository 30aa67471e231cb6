package FenneVan;

/**
 * Options of a query run.
 */
public class QueryOptions {
}
