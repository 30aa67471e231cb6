package FenneVan;

/**
 * The names under which one element is known.
 */
class NotExistAliases {

	private final String[] aliases;

	public NotExistAliases(String... aliases) {
		this.aliases = aliases;
	}

	/**
	 * Gives the element's own name when it is one of the aliases, else the first alias.
	 *
	 * @param element the element
	 * @return the resolved name
	 */
	public String resolve(Element element) {
		for (String alias : aliases) {
			if (alias.equalsIgnoreCase(element.getName()))
				return element.getName();
		}
		return aliases[0];
	}

}
