package FenneVan;

/**
 * An attribute's value bound to its element.
 */
class AttributeValue {

	private final String value;
	private final Element element;

	public AttributeValue(String value, Element element) {
		this.value = value;
		this.element = element;
	}

	public String getValue() {
		return value;
	}

	public Element getElement() {
		return element;
	}

}
