/*
 * Builds a validation rule from a parsed element, accepting only the attr, action and item
 * attributes and rejecting any other with a ValidationException. The element's name is resolved
 * against a fixed alias set and used in every error message.
 */
package FenneVan;

import java.util.Enumeration;

/**
 * The Class ActionItemRule.
 */
class ActionItemRule extends AttributeRule {
	
	/** The Constant notExistAliases. */
	static final NotExistAliases notExistAliases 
		= new NotExistAliases( "notexist", "rsb:notexist", "api:notexist", "arc:notexist", "notexists", "null");
	
	/** The element name. */
	private String elementName = null;
	
	/**
	 * Instantiates a new action item rule.
	 *
	 * @param element the element
	 * @throws ValidationException the validation exception
	 */
	public ActionItemRule(Element element) throws ValidationException {

		this.element = element;
		// Resolved before the attribute loop because the loop's error message needs it.
		this.elementName = notExistAliases.resolve(element);

		this.defaultValue = null;

		Enumeration<Attribute> es = this.element.attributes.elements();
		while (es.hasMoreElements()) {
			Attribute attribute = es.nextElement();
			String name = attribute.getName();
			String value = attribute.getValue();
			// Names match case-insensitively; a repeated attribute overwrites the earlier value.
			if (name.equalsIgnoreCase("attr"))
				this.attr = new AttributeValue(value, this.element);
			else if (name.equalsIgnoreCase("action"))
				this.action = value;
			else if (name.equalsIgnoreCase("item"))
				this.item = new AttributeValue(value, this.element);
			else
				throw new ValidationException(elementName, "Unknown attribute " + name + "."  , this.element);
		}
		// Set after the loop, so no attribute can change it.
		this.defaultText = "null";

		if (this.attr == null
			&& this.item == null)
			throw new ValidationException(elementName, "Attribute 'attr' must be specified for "+ elementName +".", this.element);

	}

	@Override
	public String getElementName() {
		return elementName;
	}

}
