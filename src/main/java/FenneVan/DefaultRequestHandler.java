package FenneVan;

/**
 * The request handler a configuration hands out: its owner and the caller it uses.
 */
public class DefaultRequestHandler implements RequestHandler
{
	private Object owner;
	private DriverCaller caller;

	public DefaultRequestHandler(Object owner, DriverCaller caller)
	{
		this.owner = owner;
		this.caller = caller;
	}
}
