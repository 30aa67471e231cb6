package FenneVan;

/**
 * An attribute's value bound to its element.
 */
class AttributeValue {

	private final String value;

	public AttributeValue(String value, Element element) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
