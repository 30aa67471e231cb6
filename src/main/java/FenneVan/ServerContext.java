package FenneVan;

/**
 * The web server's context of the request being served.
 */
public interface ServerContext
{
	public ServerRequest getRequest();
}
