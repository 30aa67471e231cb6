package FenneVan;

// Splits a path such as $['a']['b'][0] or $.a.b[last()-1] into the segments PathNode.select walks:
// first $ (or @), then one segment per step; a bracketed index standing alone is a step with an empty name.
public class PathExpression
{
	private final String	path;
	private int				pos							= 0;

	public PathExpression(String path)
	{
		this.path = path;
	}

	public boolean hasMoreSegments()
	{
		return pos < path.length();
	}

	public String nextSegment()
	{
		if (pos >= path.length())
		{
			return "";
		}

		char c = path.charAt(pos);

		if ((pos == 0) && ((c == '$') || (c == '@')))
		{
			pos++;
			return String.valueOf(c);
		}

		if (c == '[')
		{
			if (path.startsWith("['", pos))
			{
				return readTo("']", pos + 2);
			}

			return '[' + readTo("]", pos + 1) + ']';
		}

		if (path.startsWith("..", pos))
		{
			pos += 2;
			return "..";
		}

		if (c == '.')
		{
			pos++;
		}

		int start = pos;

		while ((pos < path.length()) && (path.charAt(pos) != '.') && (path.charAt(pos) != '['))
		{
			pos++;
		}

		String name = path.substring(start, pos);

		// an index right after a name is that step's predicate
		if ((pos < path.length()) && (path.charAt(pos) == '[') && !path.startsWith("['", pos))
		{
			name += '[' + readTo("]", pos + 1) + ']';
		}

		return name;
	}

	private String readTo(String end, int from)
	{
		int ix = path.indexOf(end, from);

		if (ix < 0)
		{
			ix = path.length();
		}

		pos = Math.min(ix + end.length(), path.length());
		return path.substring(from, ix);
	}
}
