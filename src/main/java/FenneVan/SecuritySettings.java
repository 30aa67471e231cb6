package FenneVan;

import java.util.Hashtable;

/**
 * The process's security settings: named properties and a mode (0 managed, 1 not).
 */
public class SecuritySettings
{
	private static Hashtable<String, String> properties = new Hashtable<String, String>();
	private static int mode = 0;

	/**
	 * "Name=value" sets a property and gives its value; "Name" gives it (null when unset).
	 */
	public String property(String text)
	{
		int eq = text.indexOf('=');

		if (eq < 0)
		{
			return properties.get(text);
		}

		properties.put(text.substring(0, eq), text.substring(eq + 1));
		return text.substring(eq + 1);
	}

	public void setMode(int mode)
	{
		SecuritySettings.mode = mode;
	}

	public static int getMode()
	{
		return mode;
	}
}
