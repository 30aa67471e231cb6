/*
 * Holds the state of one request: its config, data, update and error streams, settings and method
 * number. It also holds variables, sections made on first lookup, named streams that only become
 * visible once committed, and attributes.
 */
package FenneVan;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.TreeMap;

/**
 * One request being served: its data, variables, sections, streams and attributes.
 */
public class RequestContext
{
	public RequestSettings settings;

	private DriverConfig config;
	private RequestData data;
	private OutputStream updates;
	private OutputStream errors;
	private int method;
	private VariableSection variables = new VariableSection();
	/**
	 * Names are compared ignoring case, so "Rows" and "rows" find the same section.
	 */
	private TreeMap<String, VariableSection> sections = new TreeMap<String, VariableSection>(String.CASE_INSENSITIVE_ORDER);
	private HashMap<String, InputStream> inputStreams = new HashMap<String, InputStream>();
	private HashMap<String, OutputStream> outputStreams = new HashMap<String, OutputStream>();
	/**
	 * Streams added are parked here, and getInputStream and getOutputStream cannot see them until
	 * commitInputs runs.
	 */
	private HashMap<String, InputStream> pendingInputStreams = new HashMap<String, InputStream>();
	private HashMap<String, OutputStream> pendingOutputStreams = new HashMap<String, OutputStream>();
	private Hashtable<String, Object> attributes = new Hashtable<String, Object>();

	public RequestContext(DriverConfig config, RequestData data, OutputStream updates, OutputStream errors, RequestSettings settings, int method)
	{
		this.config = config;
		this.data = data;
		this.updates = updates;
		this.errors = errors;
		// A null argument is replaced with default settings, so the field starts non-null.
		this.settings = settings == null ? new RequestSettings() : settings;
		this.method = method;
	}

	public VariableSection getVariables()
	{
		return variables;
	}

	public VariableSection getSection(String name)
	{
		// A missing section is created and stored, so this never returns null and later calls get
		// the same instance.
		VariableSection section = sections.get(name);

		if (section == null)
		{
			section = new VariableSection();
			sections.put(name, section);
		}

		return section;
	}

	public Chain getChain()
	{
		// When there is no data or chain, a new empty Chain is built on each call and not stored,
		// so changes made to it are lost.
		return data == null || data.getChain() == null ? new Chain() : data.getChain();
	}

	public void addInputStream(String name, InputStream stream)
	{
		pendingInputStreams.put(name, stream);
	}

	public void addOutputStream(String name, OutputStream stream)
	{
		pendingOutputStreams.put(name, stream);
	}

	/**
	 * The streams added since the last commit replace the request's streams.
	 */
	public void commitInputs()
	{
		// The pending maps replace the live ones wholesale rather than merging. For example, add
		// "a", commit, add "b", commit: now only "b" is visible.
		inputStreams = pendingInputStreams;
		outputStreams = pendingOutputStreams;
		pendingInputStreams = new HashMap<String, InputStream>();
		pendingOutputStreams = new HashMap<String, OutputStream>();
	}

	public InputStream getInputStream(String name)
	{
		return inputStreams.get(name);
	}

	public OutputStream getOutputStream(String name)
	{
		return outputStreams.get(name);
	}

	public Object getAttribute(String name)
	{
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value)
	{
		// Hashtable rejects null values, so a null value removes the attribute, and getAttribute
		// then gives null.
		if (value == null)
		{
			attributes.remove(name);
		}
		else
		{
			attributes.put(name, value);
		}
	}

	public OutputStream getUpdatesStream()
	{
		return updates;
	}
}
