package FenneVan;

/**
 * Makes the driver's calls within a context.
 */
public class DriverCaller
{
	private DriverContext context;

	public DriverCaller(DriverContext context)
	{
		this.context = context;
	}
}
