/*
 * Builds a PathNode tree for the JSON shown above build(), with two "x" keys and an array that
 * holds an object, and checks the two ways of addressing a node. Full paths start with $, use
 * ['key'] for keys and zero-based [n] for array elements, and select resolves them from a
 * PathExpression. Slash paths start with the root's key "json". In selectByPath, a bracket number
 * counts from one, or is shifted by one when plusOne is true. The remaining tests cover child
 * lookup, copies and clones.
 */
package FenneVan;

import static org.junit.jupiter.api.Assertions.*;

import java.util.StringTokenizer;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PathNodeTest
{
	PathNode root, name, x1, x2, arr, e0, e1, e2, in;

	/**
	 * The index passed in is the node's position among its parent's children, and it is what later
	 * lookups by index compare against.
	 */
	static PathNode add(PathNode parent, String key, int index, String value)
	{
		PathNode n = new PathNode(parent, key, index);
		n.setValue(value);
		parent.appendChild(n);
		return n;
	}

	// {"name":"n","x":"1","x":"2","arr":["10",{"in":"deep"},"30"]}
	@BeforeEach
	void build()
	{
		root = new PathNode(null, "json", 0);
		name = add(root, "name", 0, "n");
		x1 = add(root, "x", 1, "1");
		x2 = add(root, "x", 2, "2");
		arr = add(root, "arr", 3, "");
		e0 = add(arr, "", 0, "10");
		e1 = add(arr, "", 1, "");
		e2 = add(arr, "", 2, "30");
		in = add(e1, "in", 0, "deep");
	}

	PathNode select(String path)
	{
		return root.select(new PathExpression(path));
	}

	PathNode byPath(String path, boolean plusOne)
	{
		return root.selectByPath(new StringTokenizer(path, "/"), true, plusOne);
	}

	@Test
	void pathForms()
	{
		assertEquals("$", root.getFullPath());
		// Object keys print as ['key'] and array elements as their stored index. The root prints
		// as $ and not as its key.
		assertEquals("$['arr'][1]['in']", in.getFullPath());
		assertEquals("$['arr'][2]", e2.toPath(true));
		// The slash form writes the root's key and each element's stored index, so e1 shows as
		// [1].
		assertEquals("/json/arr/[1]/in", in.getRelativePath());
		assertEquals("/json/name", name.toPath(false));
	}

	@Test
	void selectByExpression()
	{
		for (PathNode n : new PathNode[] {root, name, arr, e0, e1, e2, in})
		{
			assertSame(n, select(n.getFullPath()), n.getFullPath());
		}
		// "@." also starts from the root. Keys match regardless of case, and an index after a
		// repeated key counts among same-named siblings from zero, so last()-1 of the two x nodes
		// is x1.
		assertSame(name, select("@.name"));
		assertSame(x2, select("$.x[1]"));
		assertSame(x1, select("$.X[last()-1]"));
	}

	@Test
	void selectLastKeepsReadablePath()
	{
		// last() resolves to the final element, and its full path records the numeric index, so it
		// selects the same node again.
		PathNode n = select("$['arr'][last()]");
		assertSame(e2, n);
		assertSame(e2, select(n.getFullPath()));
		assertSame(e0, select("$['arr'][last()-2]"));
		assertEquals("$['arr'][0]", e0.getFullPath());
	}

	@Test
	void selectMisses()
	{
		// Every miss returns null instead of throwing: an absent key, an index past the end, an
		// offset before the first element, a non-numeric offset, first(), "..", and a child of a
		// leaf.
		assertNull(select("$.nope"));
		assertNull(select("$['arr'][3]"));
		assertNull(select("$.x[2]"));
		assertNull(select("$.x[last()-2]"));
		assertNull(select("$['arr'][last()-x]"));
		assertNull(select("$['arr'][first()]"));
		assertNull(select("$..x"));
		assertNull(select("$['name']['below']"));
	}

	@Test
	void selectBySlashTokens()
	{
		// byPath passes true as the second argument, so tokens start with the root's key. With
		// false, as further down, they start below the root.
		assertSame(name, byPath("json/name", false));
		assertSame(e0, byPath("json/arr/[1]", false));
		assertSame(e1, byPath("json/arr/[1]", true));
		// [0] is out of range when counting from one, and [3] is out of range in the shifted mode.
		assertNull(byPath("json/arr/[0]", false));
		assertNull(byPath("json/arr/[3]", true));
		assertNull(byPath("json/name/[last()]", false));
		assertNull(byPath("json/arr/[last()-3]", false));
		assertSame(e2, byPath("json/arr/[last()]", false));
		assertSame(e1, byPath("json/arr/[last()-1]", false));
		// An index inside the token itself, arr[2], picks the second element counting from one.
		assertSame(in, byPath("json/arr[2]/in", false));
		// "." stays put and ".." goes to the parent. next() and prev() step among siblings, so
		// name to x1 to x2, and prev of arr is x2. last() jumps to the last sibling, and
		// child::*[1] takes the first child.
		assertSame(name, byPath("json/name/.", false));
		assertSame(root, byPath("json/name/..", false));
		assertSame(x2, byPath("json/name/next()/next()", false));
		assertSame(x2, byPath("json/arr/prev()", false));
		assertSame(arr, byPath("json/name/last()", false));
		assertSame(e0, byPath("json/arr/child::*[1]", false));
		assertSame(arr, root.selectByPath(new StringTokenizer("arr", "/"), false, false));
		assertNull(byPath("json/nope", false));
		assertNull(byPath("json/arr/[1]/nope", false));
	}

	@Test
	void slashIndexIsRecordedInItsOwnBase()
	{
		PathNode n = byPath("json/arr/[last()]", false);
		// The selected node records its index in the numbering of the call that found it, so [3]
		// here and [2] with plusOne, and either path selects e2 again.
		assertEquals("/json/arr/[3]", n.getRelativePath());
		assertSame(e2, byPath(n.getRelativePath(), false));
		n = byPath("json/arr/[2]", true);
		assertEquals("/json/arr/[2]", n.getRelativePath());
		assertSame(e2, byPath(n.getRelativePath(), true));
	}

	@Test
	void escapedBracketsNameAKey()
	{
		PathNode odd = add(root, "a[b]", 4, "v");
		// Escaped brackets match a key that contains brackets. Unescaped, they are read as an
		// index and the lookup misses.
		assertSame(odd, byPath("json/a\\[b\\]", false));
		assertNull(byPath("json/a[b]", false));
	}

	@Test
	void childAccess() throws Exception
	{
		// findChild ignores case and returns the first match, and "*" returns the first child.
		// childAt compares stored indexes, so 4 finds nothing.
		assertSame(x1, root.findChild("X"));
		assertSame(name, root.findChild("*"));
		assertNull(root.findChild("nope"));
		assertSame(x2, root.childAt(2));
		assertNull(root.childAt(4));

		// getChildren returns detached copies with no parent and no children, so changing a copy
		// leaves the tree untouched.
		Vector kids = root.getChildren();
		assertEquals(4, kids.size());
		PathNode copy = (PathNode) kids.get(3);
		assertNotSame(arr, copy);
		assertEquals("arr", copy.getKey());
		assertNull(copy.getParent());
		assertEquals(0, copy.getChildCount());
		((PathNode) kids.get(0)).setValue("changed");
		assertEquals("n", name.getValue());

		// The clone keeps its place in the tree, since its full path still resolves as before.
		PathNode cl = (PathNode) e2.clone();
		assertNotSame(e2, cl);
		assertEquals("30", cl.getValue());
		assertEquals("$['arr'][2]", cl.getFullPath());
	}
}
