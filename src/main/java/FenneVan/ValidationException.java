package FenneVan;

/**
 * A script element that breaks its rule.
 */
class ValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ValidationException(String elementName, String message, Element element) {
		super(elementName + ": " + message);
	}

}
