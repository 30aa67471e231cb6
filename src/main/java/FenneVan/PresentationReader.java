package FenneVan;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The driver's settings file (java.util.Properties) at a path; with no file, no settings.
 */
public class PresentationReader
{
	private Properties properties = new Properties();

	public PresentationReader(String baseUrl)
	{
		File file = new File(baseUrl);

		if (file.isFile())
		{
			try (InputStream in = new FileInputStream(file))
			{
				properties.load(in);
			}
			catch (IOException ex)
			{
				properties.clear();
			}
		}
	}

	public String getProperty(String name)
	{
		return properties.getProperty(name);
	}
}
