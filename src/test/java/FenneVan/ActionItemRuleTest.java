/*
 * Checks how ActionItemRule reads an element's attributes. The attr, action and item attributes
 * are accepted whatever their case, and the rule reports an element name resolved through aliases.
 * An unknown attribute, or an action given without attr, is refused with a ValidationException
 * whose message names the element.
 */
package FenneVan;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ActionItemRuleTest {

	/**
	 * Builds an element from alternating name and value arguments; an odd count would read past
	 * the array, and each caller here passes whole pairs.
	 */
	private static Element element(String name, String... pairs) {
		Element e = new Element(name);
		for (int i = 0; i < pairs.length; i += 2)
			e.attributes.put(pairs[i], new Attribute(pairs[i], pairs[i + 1]));
		return e;
	}

	@Test
	void ruleTakesAttrActionAndItemInAnyCase() throws Exception {
		Element e = element("api:notexist", "ATTR", "name", "Action", "set", "item", "row");
		ActionItemRule rule = new ActionItemRule(e);
		assertEquals("api:notexist", rule.getElementName());
		assertEquals("name", rule.attr.getValue());
		assertEquals("set", rule.action);
		assertEquals("row", rule.item.getValue());
		// With no default attribute, the rule's default text is the four-letter string "null"
		// while the default value itself stays null.
		assertEquals("null", rule.defaultText);
		assertNull(rule.defaultValue);
	}

	@Test
	void elementNameResolvesThroughTheAliases() throws Exception {
		assertEquals("NotExists", new ActionItemRule(element("NotExists", "attr", "a")).getElementName());
		// An element named NotExists keeps that name, while an unrecognised name such as "other"
		// is reported as notexist.
		assertEquals("notexist", new ActionItemRule(element("other", "item", "i")).getElementName());
	}

	@Test
	void unknownAttributeIsRefusedNamingElementAndAttribute() {
		Element e = element("arc:notexist", "attr", "a", "bogus", "x");
		ValidationException x = assertThrows(ValidationException.class, () -> new ActionItemRule(e));
		assertTrue(x.getMessage().contains("arc:notexist"), x.getMessage());
		assertTrue(x.getMessage().contains("Unknown attribute bogus."), x.getMessage());
	}

	@Test
	void actionAloneIsRefusedNamingTheElement() {
		Element e = element("rsb:notexist", "action", "set");
		ValidationException x = assertThrows(ValidationException.class, () -> new ActionItemRule(e));
		assertTrue(x.getMessage().contains("Attribute 'attr' must be specified for rsb:notexist."), x.getMessage());
	}
}
