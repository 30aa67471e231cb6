/*
 * get, getCount and getItem read the request's "_input" section afresh on each call. setValue
 * fills one pending row. commitRow serializes that row, swaps in an empty row, and writes the JSON
 * with a trailing newline in UTF-8.
 */
package FenneVan;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The request's inputs (its "_input" section) and attributes; each committed row goes to the
 * updates stream as one JSON object a line.
 */
public class DefaultConnectionProperties implements ConnectionProperties
{
	private RequestContext context;
	private ColumnMetadata row = new ColumnMetadata();

	public DefaultConnectionProperties(RequestContext context)
	{
		this.context = context;
	}

	public RequestContext getRequestContext()
	{
		return context;
	}

	public String get(String name)
	{
		return getConfig().get(name);
	}

	public int getCount(String name)
	{
		return getConfig().getCount(name);
	}

	public String getItem(String name, int index)
	{
		return getConfig().getItem(name, index);
	}

	public VariableSection getConfig()
	{
		return context.getSection("_input");
	}

	public Object getAttribute(String name) throws DriverException
	{
		return context.getAttribute(name);
	}

	/**
	 * Returns a new, detached row. It is not the row that setValue fills or commitRow writes.
	 */
	public ColumnMetadata newRow()
	{
		return new ColumnMetadata();
	}

	public ColumnMetadata currentRow()
	{
		return row;
	}

	public void setValue(String name, String value)
	{
		row.set(name, value);
	}

	public void commitRow() throws DriverException
	{
		JsonWriter writer = new JsonWriter().startObject();

		for (Map.Entry<String, String> e : row.getValues().entrySet())
		{
			writer.name(e.getKey()).value(e.getValue());
		}

		// The pending row is replaced before the write. A failed write therefore still loses its
		// values, and the next setValue starts an empty row.
		row = new ColumnMetadata();
		OutputStream out = context.getUpdatesStream();

		// Without an updates stream, the row is discarded without an error.
		if (out != null)
		{
			try
			{
				out.write((writer.endObject().toString() + "\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
			}
			catch (IOException ex)
			{
				// Turns the IOException into a DriverException with code 0 and the IOException as
				// its cause.
				throw ConnectorExceptions.wrap(ex);
			}
		}
	}
}
