package FenneVan;

/**
 * The HTTP request a server serves.
 */
public interface ServerRequest
{
	public String getMethod();

	public String getHeader(String name);
}
