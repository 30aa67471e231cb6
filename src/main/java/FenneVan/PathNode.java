/*
 * A tree node addressed by path expressions, whose children form a doubly linked list with first
 * and last pointers and a running child count. Each node has a key (empty for array elements,
 * shown as [n]) and a text value. getRelativePath and getFullPath build slash and bracket paths by
 * walking parent links up to the root. selectByPath walks XPath-like steps from a StringTokenizer,
 * while select walks a PathExpression with bracket indexes. Both recurse into the chosen node for
 * the next token and may set arrayIndex on the node they pick.
 */
package FenneVan;

import java.util.StringTokenizer;
import java.util.Vector;

public class PathNode extends NodeBase
{
	public PathNode()
	{
	}

	public PathNode(PathNode parent, int index)
	{
		this(parent, "", index);
	}

	public PathNode(PathNode parent, String key, int index)
	{
		super();

		this.key = key;
		this.parent = parent;
		this.index = index;
		this.originalIndex = index;
		// index seeds index, originalIndex and arrayIndex; arrayIndex changes later when an
		// indexed selection picks this node.
		this.arrayIndex = index;

	}

	int						index;
	int						offset;
	StringBuffer			value						= new StringBuffer();
	boolean					matched						= false;
	/**
	 * Incremented by insertAfter for every child linked in.
	 */
	private int				childCount					= 0;
	private String			key							= "";
	/**
	 * Shown in path labels of keyless nodes and overwritten by selectIndexed and select.
	 */
	private int				arrayIndex					= 0;
	private int				order						= 0;

	int						originalIndex;
	private PathNode		parent;
	private PathNode		previous;
	private PathNode		next;
	private PathNode		firstChild;
	private PathNode		lastChild;

	public int getOrderNumber()
	{
		return getOrder();
	}

	public int getOrder()
	{
		return order;
	}

	public void setOrder(int n)
	{
		order = n;
	}

	public String getKey()
	{
		return key;
	}

	public void setKey(String s)
	{
		key = s;
	}

	private String segmentLabel()
	{
		if (key.length() > 0)
		{
			return key;
		} else
		{
			// A keyless node labels itself by array index, e.g. a root keyed items with a keyless
			// child at arrayIndex 2 gives /items/[2].
			return '[' + Integer.toString(arrayIndex) + ']';
		}
	}

//  Returns a path representation of this node.
//      @param forRead true for the bracket form, false for the slash-separated form
	public String toPath(boolean forRead)
	{
		if (forRead)
		{
			return getFullPath();
		} else
		{
			return getRelativePath();
		}
	}

	public String getRelativePath()
	{
		String s = "";

		if (parent != null)
		{
			s = parent.getRelativePath();
		}

		return s + '/' + segmentLabel();
	}

	private String bracketSegment()
	{
		if (key.length() > 0)
		{
			// A node keyed json renders as $, e.g. a json root with a child keyed name gives
			// $['name'].
			if (key.equals("json"))
			{
				return "$";
			}

			return "['" + key + "']";
		} else
		{
			return '[' + Integer.toString(arrayIndex) + ']';
		}
	}

	public String getFullPath()
	{
		String s = "";
		if (parent != null)
		{
			s = parent.getFullPath();
		}

		return s + bracketSegment();
	}

// 	Follows the references found in this node
//  @return A pointer to the first child of this node, or null if it does not have any children
	public PathNode getFirstChild()
	{
		return firstChild;
	}

//	Follows the references found in this node
//	@return A pointer to the next sibling of this node, or null if the node has no sibling just after it.
	public PathNode getNextSibling()
	{
		return next;
	}

//  Follows the references found in this node
//  @return A pointer to this node's parent or null if it does not have any parent
	public PathNode getParent()
	{
		return parent;
	}

	public int getChildCount()
	{
		return childCount;
	}

	/**
	 * Returns detached copies with no parent and no sibling links, holding key, index, value and
	 * order; changing them does not affect this tree.
	 */
	public Vector getChildren()
	{
		Vector v = new Vector(childCount);
		PathNode node;
		PathNode copy;

		node = firstChild;

		while (node != null)
		{
			copy = new PathNode(null, node.key, node.index);
			copy.setValue(node.getValue());
			copy.setOrder(node.getOrderNumber());

			v.add(copy);
			node = node.next;
		}

		return v;
	}

	public PathNode selectByPath(StringTokenizer st, boolean single, boolean plusOne)
	{
		PathNode node = null;
		String step = st.nextToken();

		// .., Parent:: and ++ all go to the parent, next() and prev() move to a sibling, and --
		// goes to the first child.
		if (step.equals("."))
		{
			node = this;
		} else if (step.equals("..") ||
				step.equals("Parent::") ||
				step.equals("++"))
		{
			node = parent;
		} else if (step.equals("next()") || step.equals("following-sibling::*[1]"))
		{
			node = next;
		} else if (step.equals("prev()") || step.equals("preceding-sibling::*[1]"))
		{
			node = previous;
		} else if (step.equals("last()"))
		{
			// last() finds the last sibling of this node, not its last child.
			node = this;
			while (node.next != null)
			{
				node = node.next;
			}
		} else if (step.equals("child::*[1]") || step.equals("--"))
		{
			node = firstChild;
		} else
		{
			String[] pathIndex = {""};
			step = splitIndex(step, pathIndex);
			String predicate = pathIndex[0];

			// Choose the first child matching the name
			if (!StringHelper.isEmpty(step) && !single)
			{
				node = firstChild;

				while ((node != null) && !node.matchesName(step))
				{
					node = node.next;
				}

				// An unmatched name ends the whole selection with null.
				if (node == null)
				{
					return null;
				}
			}

			// With no name, or in single mode, the index applies to this node's own children.
			if (predicate.length() > 0)
			{
				if (node == null)
				{
					node = this;
				}

				node = node.selectIndexed(predicate, single, plusOne);
				if (node == null)
				{
					return null;
				}
			}
		}

		// In single mode, a step whose name matches this node (including an empty name or *)
		// selects this node itself, overriding any earlier choice.
		if (single && matchesName(step))
		{
			node = this;
		}

		// Only the first call can be in single mode; every later step recurses with single false.
		if (st.hasMoreTokens() && (node != null))
		{
			return node.selectByPath(st, false, plusOne);
		} else
		{
			return node;
		}
	}

	/**
	 * Numeric indexes are 1-based, and plusOne shifts 0-based input, e.g. "0" with plusOne picks
	 * the first child. last() or last()-k counts back from the last child, e.g. last()-1 with 5
	 * children picks the fourth and sets its arrayIndex to 4.
	 */
	private PathNode selectIndexed(String pathIndex, boolean single, boolean plusOne)
	{
		PathNode n = null;

		if (isNumeric(pathIndex))
		{
			int i = parseIndex(pathIndex);

			if (plusOne)
			{
				i++;
			}

			if ((i < 1) || (i > childCount))
			{
				return null;
			}

			// In single mode only index 1 succeeds, and it returns this node.
			if (single)
			{
				if (i == 1)
				{
					return this;
				} else
				{
					return null;
				}
			}

			n = firstChild;
			i--;
			while ((n != null) && (i != 0))
			{
				n = n.next;
				i--;
			}

			// arrayIndex receives the number as written, without the plusOne shift.
			n.arrayIndex = parseIndex(pathIndex);
		} else if (pathIndex.startsWith("last()"))
		{
			PathNode p;
			int i = 0;
			int ix;
			int foundIndex;

			ix = pathIndex.indexOf('-');
			if (ix > -1)
			{
				String s = pathIndex.substring(ix + 1).trim();

				if (!isNumeric(s))
				{
					return null;
				}

				i = parseIndex(s);
			}

			// Offsets at or past childCount return null, which also rejects last() when there are
			// no children.
			if (i >= childCount)
			{
				return null;
			}

			p = lastChild;
			foundIndex = p.parent.childCount - i;

			while ((p != null) && (i != 0))
			{
				p = p.previous;
				i--;
			}

			p.arrayIndex = foundIndex;
			n = p;
		} else
		{
			return null;
		}

		return n;
	}

	/**
	 * Unlike selectIndexed, numeric predicates here are 0-based and count only children matching
	 * the segment name, e.g. item[1] picks the second child named item. The bound check still uses
	 * the total childCount.
	 */
	public PathNode select(PathExpression expression)
	{
		PathNode node = null;
		String segment = expression.nextSegment();

		if (segment.equals("@") || segment.equals("$"))
		{
			// @ and $ select this node; .. returns null.
			node = this;
		} else if (segment.equals(".."))
		{
			return null;
		} else
		{
			int foundIndex;
			int ix;
			int n;
			int i;
			String predicate;
			String[] pathIndex = {""};

			segment = splitIndex(segment, pathIndex);
			predicate = pathIndex[0];

			// With no children the predicate is skipped, and the name search below yields null.
			if ((predicate.length() > 0) && (firstChild != null))
			{
				if (isNumeric(predicate))
				{
					i = parseIndex(predicate);
					if ((i < 0) || (i >= childCount))
					{
						return null;
					}

					node = firstChild;
					n = i;
					while (node != null)
					{
						if (node.matchesName(segment))
						{
							n--;
						}
						if (n < 0)
						{
							break;
						}

						node = node.next;
					}

					if (node == null)
					{
						return null;
					}

					node.arrayIndex = parseIndex(predicate);
				} else if (predicate.startsWith("last()"))
				{
					i = 0;
					ix = predicate.indexOf("-");
					if (ix > -1)
					{
						String s = predicate.substring(ix + 1).trim();

						if (!isNumeric(s))
						{
							return null;
						}

						i = parseIndex(s);
					}

					node = lastChild;
					// foundIndex counts from the end among all children, not only matching ones,
					// e.g. last()-1 with 5 children gives 3.
					foundIndex = node.parent.childCount - i - 1;

					while (node != null)
					{
						if (node.matchesName(segment))
						{
							if (i == 0)
							{
								break;
							}
							i--;
						}

						node = node.previous;
					}

					if (node == null)
					{
						return null;
					}

					node.arrayIndex = foundIndex;
				} else
				{
					return null;
				}
			} else
			{
				// Without a predicate, the first child whose name matches, ignoring case, is
				// chosen.
				node = firstChild;

				while ((node != null) && !node.matchesName(segment))
				{
					node = node.next;
				}
			}
		}

		if (expression.hasMoreSegments() && (node != null))
		{
			return node.select(expression);
		} else
		{
			return node;
		}
	}

//	Indicates whether the specified key is the same as the key in this node; an empty key or "*" matches any node.
	public boolean matchesName(String value)
	{
		if ((value.length() == 0) || value.equals("*"))
		{
			return true;
		} else
		{
			return key.equalsIgnoreCase(value);
		}
	}

//	Splits a name of the form name[index], honoring backslash escapes; the bracket value is stored in bval[0] and the name is returned.
	private static String splitIndex(String value, String[] bval)
	{
		// A backslash before [, ] or \ makes that character literal. The first unescaped [ with a
		// later ] ends the name, and its content becomes the index, e.g. a\[b[2] returns a[b with
		// bval[0] = 2. A [ with no later ] stays in the name.
		if (value.contains("\\"))
		{
			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < value.length(); ++i)
			{
				char c = value.charAt(i);

				if (c == '\\')
				{
					if ((i + 1) < value.length())
					{
						char v = value.charAt(i + 1);

						if (v == '[' || v == ']' || v == '\\')
						{
							c = value.charAt(++i);
							sb.append(c);
							continue;
						}
					}
				}

				if (c == '[')
				{
					int ix2 = value.indexOf("]", i);
					if (ix2 > i)
					{
						bval[0] = value.substring(i + 1, ix2);
						break;
					}
				}

				sb.append(c);
			}

			return sb.toString();
		} else if (value.contains("["))
		{
			// Uses the first [ and the first ] after it and drops anything past that ], e.g.
			// items[3]x gives items and 3.
			int ix1 = value.indexOf("[");
			int ix2 = value.indexOf("]", ix1);
			if (ix2 > ix1)
			{
				bval[0] = value.substring(ix1 + 1, ix2);
				return value.substring(0, ix1);
			} else
			{
				return value;
			}
		} else
		{
			return value;
		}
	}

//	Checks if a string is numeric.
	private static boolean isNumeric(String value)
	{
		// An empty string passes this check, and parseIndex turns it into 0.
		for (int i = 0; i < value.length(); i++)
		{
			if (!Character.isDigit(value.charAt(i))) return false;
		}

		return true;
	}

	/**
	 * Expects digits that isNumeric has already checked; e.g. 42 gives 4*10+2.
	 */
	private static int parseIndex(String s)
	{
		int i = 0;

		for (int n = 0; n < s.length(); n++)
		{
			i *= 10;
			i += s.charAt(n) - '0';
		}

		return i;
	}

//	Appends a node as a child of this node.
//	@param child the node to add
	public void appendChild(PathNode child)
	{
		child.parent = this;
		// Anchoring on lastChild appends at the end; with no children, insertAfter falls back to
		// prependChild.
		insertAfter(lastChild, child);
	}

	private void insertAfter(PathNode after, PathNode child)
	{
		// The count rises before linking, in both branches.
		childCount++;
		// A null anchor prepends rather than appends.
		if ((firstChild == null) || (lastChild == null) || (after == null))
		{
			prependChild(child);
		} else
		{
			PathNode afterNext = after.next;
			after.next = child;
			child.previous = after;
			child.next = afterNext;
			if (afterNext == null)
			{
				lastChild = child;
			}
		}
	}

	private void prependChild(PathNode child)
	{
		if (firstChild == null)
		{
			lastChild = child;
			firstChild = child;
			child.previous = null;
			child.next = null;
		} else
		{
			child.next = firstChild;
			firstChild.previous = child;
			firstChild = child;
		}
	}

	public PathNode findChild(String name)
	{
		PathNode n;

		n = firstChild;

		while (n != null)
		{
			if (n.matchesName(name))
			{
				return n;
			}

			n = n.next;
		}

		return null;
	}

	/**
	 * The position is 0-based: n past the last child returns null, and a negative n returns the
	 * first child.
	 */
	public PathNode childAt(int n)
	{
		PathNode p = firstChild;

		while ((n-- > 0) && (p != null))
		{
			p = p.next;
		}

		return p;
	}

	public String getValue()
	{
		return value.toString();
	}

	public void setValue(String value)
	{
		// The buffer is reused, and per StringBuffer.append, setValue(null) stores the text null.
		this.value.setLength(0);
		this.value.append(value);
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
