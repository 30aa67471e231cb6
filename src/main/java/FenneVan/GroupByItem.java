package FenneVan;

/**
 * One item of a GROUP BY clause, as its text.
 */
class GroupByItem {
	private final String text;

	public GroupByItem(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
