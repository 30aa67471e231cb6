package FenneVan;

/**
 * The connection of a request: its properties are the request's inputs.
 */
public class DefaultConnection extends ConnectionBase
{
	public DefaultConnection(RequestContext context)
	{
		VariableSection input = context.getSection("_input");

		for (String name : input.getNames())
		{
			put(name, input.get(name));
		}
	}
}
