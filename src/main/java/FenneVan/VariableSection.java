package FenneVan;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Named variables of a request; a name ending in '#' names a list.
 */
public class VariableSection
{
	private TreeMap<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private TreeMap<String, List<String>> lists = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);

	public void set(String name, String value)
	{
		values.put(name, value);
	}

	/**
	 * Adds value to the list name names when it ends in '#', else sets it.
	 */
	public void add(String name, String value)
	{
		if (name.endsWith("#"))
		{
			name = name.substring(0, name.length() - 1);
			List<String> list = lists.get(name);

			if (list == null)
			{
				list = new ArrayList<String>();
				lists.put(name, list);
			}

			list.add(value);
		}
		else
		{
			set(name, value);
		}
	}

	/**
	 * Removes a name (and its list); "*" removes all.
	 */
	public void remove(String name)
	{
		if ("*".equals(name))
		{
			values.clear();
			lists.clear();
		}
		else
		{
			values.remove(name);
			lists.remove(name);
		}
	}

	public String get(String name)
	{
		return values.get(name);
	}

	public int getCount(String name)
	{
		List<String> list = lists.get(name);
		return list == null ? 0 : list.size();
	}

	public String getItem(String name, int index)
	{
		List<String> list = lists.get(name);
		return list == null || index < 0 || index >= list.size() ? null : list.get(index);
	}

	public String[] getList(String name)
	{
		List<String> list = lists.get(name);
		return list == null ? new String[0] : list.toArray(new String[0]);
	}

	public String[] getNames()
	{
		return values.keySet().toArray(new String[0]);
	}
}
