package FenneVan;

/**
 * Base of the rules built from a script element's attributes.
 */
abstract class AttributeRule {

	/** The element the rule is built from. */
	protected Element element;

	/** The value of the attr attribute. */
	protected AttributeValue attr;

	/** The value of the action attribute. */
	protected String action;

	/** The value of the item attribute. */
	protected AttributeValue item;

	/** The default value. */
	protected AttributeValue defaultValue;

	/** The default text. */
	protected String defaultText;

	/**
	 * Gets the name of the element the rule stands for.
	 *
	 * @return the element name
	 */
	public abstract String getElementName();

}
