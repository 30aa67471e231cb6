package FenneVan;

/**
 * Handles the requests of a configuration.
 */
public interface RequestHandler
{
}
