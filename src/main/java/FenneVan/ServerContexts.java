package FenneVan;

/**
 * The server context of the HTTP request each thread serves, bound by the web server.
 */
public class ServerContexts
{
	private static final ThreadLocal<ServerContext> CURRENT = new ThreadLocal<ServerContext>();

	/**
	 * Binds the context of the request this thread serves; null unbinds.
	 */
	public static void bind(ServerContext context)
	{
		if (context == null)
		{
			CURRENT.remove();
		}
		else
		{
			CURRENT.set(context);
		}
	}

	public static ServerContext current()
	{
		return CURRENT.get();
	}
}
