/*
 * Runs PivotOperation over a six-row in-memory cursor of region, quarter and amount, and checks
 * the pivoted columns and rows, the error cases, and ValuesResultSet's one-row-per-load behaviour.
 * clause() builds a GroupByClause whose first item names the aggregation and whose remaining items
 * list the pivot keys. gen() supplies the generator whose column template the pivoted columns
 * follow. rows() renders each row as space-separated cells, with NULL and DEFAULT standing for the
 * two SpecialValues markers.
 */
package FenneVan;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PivotOperationTest {
	/**
	 * Passing this marker as the aggregation item switches to count mode, where a listed key with
	 * no row gives DEFAULT instead of NULL.
	 */
	static final String COUNT = "_@@@PIVOT_COUNT_AGGREGATION@@@_";

	static ColumnDefinition col(String name, int type, int pos) {
		// Types 12 and 4 are the java.sql.Types values for VARCHAR and INTEGER. pos is the
		// column's position in the row.
		return new ColumnDefinition("ds", null, null, "sales", "sales", name, name, type, "T", 10, 10, 0, 1,
				false, false, false, false, null, pos, null, null, null);
	}

	static GroupByClause clause(String... items) {
		List<Object[]> rows = new ArrayList<Object[]>();
		rows.add(new Object[] { "North", "Q1", 10 });
		rows.add(new Object[] { "South", "Q2", 7 });
		rows.add(new Object[] { "North", "Q2", 20 });
		// The Q5 row is not listed and the q3 row differs from Q3 only in case, so both must be
		// dropped.
		rows.add(new Object[] { "North", "Q5", 99 });
		rows.add(new Object[] { "South", "Q4", 3 });
		rows.add(new Object[] { "North", "q3", 55 });
		ResultCursor in = new QueryCursor(
				new ColumnDefinition[] { col("region", 12, 0), col("quarter", 12, 1), col("amount", 4, 2) }, rows);
		List<GroupByItem> list = new ArrayList<GroupByItem>();
		for (String item : items)
			list.add(new GroupByItem(item));
		return new GroupByClause(in, list);
	}

	static DataGenerator gen() {
		return new DataGenerator("pivoted", new ColumnDefinition[] { col("total", 4, 2) });
	}

	static String cell(Object v) {
		if (v == SpecialValues.NULL_VALUE)
			return "NULL";
		if (v == SpecialValues.DEFAULT_VALUE)
			return "DEFAULT";
		return String.valueOf(((DataValue) v).getObject());
	}

	static List<String> rows(ResultCursor c) throws Exception {
		List<String> out = new ArrayList<String>();
		while (c.next()) {
			StringBuilder s = new StringBuilder();
			for (int i = 0; i < c.getColumnCount(); i++)
				s.append(i == 0 ? "" : " ").append(cell(c.getObject(i)));
			out.add(s.toString());
		}
		return out;
	}

	@Test
	void pivotGivesOneRowPerGroupWithAColumnPerListedKey() throws Exception {
		// The output is the group column followed by one column per listed key, in list order.
		// There is one row per region, North before South.
		ResultCursor out = new PivotOperation(clause("SUM", "Q1", "Q2", "Q3", "Q4"), gen()).run();
		StringBuilder names = new StringBuilder();
		for (ColumnDefinition c : out.getColumns())
			names.append(c.getName()).append(' ');
		assertEquals("region Q1 Q2 Q3 Q4 ", names.toString());
		// Pivoted columns take their table name from the generator's column.
		assertEquals("pivoted", out.getColumns()[1].getTable());
		// Q5 is not listed and q3 differs in case from Q3: both are ignored
		assertEquals(List.of("North 10 20 NULL NULL", "South NULL 7 NULL 3"), rows(out));
	}

	@Test
	void countMarkerGivesDefaultForAListedKeyWithNoRow() throws Exception {
		ResultCursor out = new PivotOperation(clause(COUNT, "Q1", "Q2", "Q3", "Q4"), gen()).run();
		// A key with no row becomes DEFAULT, and existing amounts pass through unchanged.
		assertEquals(List.of("North 10 20 DEFAULT DEFAULT", "South DEFAULT 7 DEFAULT 3"), rows(out));
	}

	@Test
	void refusesWrongPivotData() {
		// A clause with no pivot keys, or with a null cursor and list, fails in the constructor. A
		// missing generator only fails when run() is called, with its own code and message.
		DriverException e = assertThrows(DriverException.class, () -> new PivotOperation(clause("SUM"), gen()));
		assertEquals("Wrong pivot data.", e.getMessage());
		e = assertThrows(DriverException.class, () -> new PivotOperation(new GroupByClause(null, null), gen()));
		assertEquals("Wrong pivot data.", e.getMessage());
		e = assertThrows(DriverException.class, () -> new PivotOperation(clause("SUM", "Q1"), null).run());
		assertEquals(393217, e.getCode());
		assertEquals("Pivot column should be specified.", e.getMessage());
	}

	@Test
	void valuesResultSetGivesItsRowOncePerLoad() throws Exception {
		KeyedValueMap map = new KeyedValueMap();
		map.add(ValuesResultSet.buildColumnKey(new StringValue("A", 12, false)), new DataValue(1));
		// Both "A" entries are kept under one key, and reading column A later gives the first, 1.
		map.add(ValuesResultSet.buildColumnKey(new StringValue("A", 12, false)), new DataValue(2));
		map.add(ValuesResultSet.buildColumnKey(new StringValue("B", 12, false)), new DataValue(3));
		ValuesResultSet rs = new ValuesResultSet(new ColumnDefinition[] { col("A", 4, 0), col("B", 4, 0), col("C", 4, 0) },
				List.of("A", "B", "C"), false);
		rs.loadRow(new DataValue(map));
		// Each load gives exactly one row. moveTo(0) fails, but moveTo(-1) rewinds so that next()
		// returns the row again.
		assertTrue(rs.next());
		assertFalse(rs.next());
		assertFalse(rs.moveTo(0));
		assertTrue(rs.moveTo(-1));
		assertTrue(rs.next());
		// Column C has no entry and reads as the NULL marker. getValue(0, 1) reads the same cell
		// as getObject(1).
		assertEquals("1 3 NULL", cell(rs.getObject(0)) + " " + cell(rs.getObject(1)) + " " + cell(rs.getObject(2)));
		assertEquals("3", cell(rs.getValue(0, 1)));
		// An index past the last column gives plain null, not the NULL marker.
		assertNull(rs.getObject(3));
		assertFalse(rs.next());
		// Loading another row makes next() succeed again. An empty map reads NULL in every column.
		rs.loadRow(new DataValue(new KeyedValueMap()));
		assertTrue(rs.next());
		assertEquals("NULL", cell(rs.getObject(0)));
	}
}
