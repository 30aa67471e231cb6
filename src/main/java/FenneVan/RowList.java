/*
 * Keeps one group's rows in insertion order; getRow counts from zero and throws when out of range.
 */
package FenneVan;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one group.
 */
class RowList {
	private final List<DataValue> rows = new ArrayList<DataValue>();

	public void add(DataValue row) {
		rows.add(row);
	}

	public DataValue getRow(int i) {
		return rows.get(i);
	}

	public int size() {
		return rows.size();
	}
}
