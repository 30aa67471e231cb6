package FenneVan;

import java.util.Hashtable;

/**
 * A script element: its name and its attributes by name.
 */
class Element {

	private final String name;

	/** The attributes by name. */
	final Hashtable<String, Attribute> attributes = new Hashtable<String, Attribute>();

	public Element(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
