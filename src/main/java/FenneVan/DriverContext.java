package FenneVan;

/**
 * What the driver's calls share for one configuration.
 */
public class DriverContext
{
	private DriverConfig config;

	public DriverContext(DriverConfig config)
	{
		this.config = config;
	}

	public void dispose()
	{
		config = null;
	}
}
