package FenneVan;

/**
 * The data of a request as handed to execute: its parameters.
 */
public class RequestData
{
	private Chain chain;

	public RequestData(Chain chain)
	{
		this.chain = chain;
	}

	public Chain getChain()
	{
		return chain;
	}
}
