package FenneVan;

/**
 * The columns a named source produces.
 */
class DataGenerator {
	private final String sourceName;
	private final ColumnDefinition[] columns;

	public DataGenerator(String sourceName, ColumnDefinition[] columns) {
		this.sourceName = sourceName;
		this.columns = columns;
	}

	public String getSourceName() {
		return sourceName;
	}

	/** The column at index of the named source; null for a source other than this one. */
	public ColumnDefinition getColumn(String sourceName, int index) {
		return TextUtil.equal(this.sourceName, sourceName) ? columns[index] : null;
	}
}
