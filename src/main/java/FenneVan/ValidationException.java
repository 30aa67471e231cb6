package FenneVan;

/**
 * A script element that breaks its rule.
 */
class ValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	private final Element element;

	public ValidationException(String elementName, String message, Element element) {
		super(elementName + ": " + message);
		this.element = element;
	}

	public Element getElement() {
		return element;
	}

}
