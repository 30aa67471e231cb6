package FenneVan;

import java.util.List;

/**
 * A GROUP BY clause: the rows it reads and its items.
 */
class GroupByClause {
	private final ResultCursor input;
	private final List<GroupByItem> items;

	public GroupByClause(ResultCursor input, List<GroupByItem> items) {
		this.input = input;
		this.items = items;
	}

	public ResultCursor getInput() {
		return input;
	}

	public List<GroupByItem> getItems() {
		return items;
	}
}
