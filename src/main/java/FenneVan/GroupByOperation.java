package FenneVan;

import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The group-by engine. Its input rows are (group columns..., key, value); rows with equal group
 * columns form one group, whose records are accumulated into one keyed row of values. Each row of
 * the group's result set gives one output row: the group columns, then the result columns.
 */
abstract class GroupByOperation {
	private final ResultCursor input;
	private final DataGenerator datagen;
	private ColumnDefinition[] resultColumns;

	public GroupByOperation(ResultCursor input, DataGenerator datagen) {
		this.input = input;
		this.datagen = datagen;
	}

	/** The result columns that follow the group columns. */
	protected abstract ColumnDefinition[] buildColumns() throws Exception;

	/** The result rows of a finished group. */
	protected abstract ResultCursor createResultSet(RowList keyGroup) throws Exception;

	/** The value of a result column in the result set's current row. */
	protected abstract DataValue getColumnValue(ResultCursor resultSet, int column) throws Exception;

	/** Starts the group's keyed row of values. */
	public void initGroup(RowList keyGroup) throws Exception {
		keyGroup.add(new DataValue(new KeyedValueMap()));
	}

	/** Adds the record's value under its key to the accumulated keyed row. */
	public void accumulate(DataRecord accumulated, DataRecord newRecord) {
		KeyedValueMap values = (KeyedValueMap) accumulated.getValue().getObject();
		values.add(ValuesResultSet.buildColumnKey(new StringValue(newRecord.getKey(), Types.VARCHAR, false)), newRecord.getValue());
	}

	/** Called once all the group's records are accumulated; the base has nothing left to do. */
	protected void finishGroup(RowList keyGroup) throws Exception {
	}

	public ColumnDefinition[] getResultColumns() throws Exception {
		if (resultColumns == null)
			resultColumns = buildColumns();
		return resultColumns;
	}

	public DataGenerator[] getGenerators() {
		return (datagen == null) ? new DataGenerator[0] : new DataGenerator[] { datagen };
	}

	/** The data source of the input rows. */
	public String getDataSourceName() throws Exception {
		return input.getColumns()[0].getDataSourceName();
	}

	/** The table of the result: the generator's source. */
	public String getTableName() {
		return (datagen == null) ? null : datagen.getSourceName();
	}

	/**
	 * Reads the input, groups and accumulates it, and gives the output rows.
	 */
	public ResultCursor run() throws Exception {
		ColumnDefinition[] in = input.getColumns();
		int groupCount = in.length - 2;
		ColumnDefinition[] results = getResultColumns();

		Map<List<Object>, List<DataRecord>> groups = new LinkedHashMap<List<Object>, List<DataRecord>>();
		while (input.next()) {
			List<Object> groupValues = new ArrayList<Object>();
			for (int i = 0; i < groupCount; i++)
				groupValues.add(input.getObject(in[i].getIndex()));
			Object key = input.getObject(in[groupCount].getIndex());
			DataValue value = new DataValue(input.getObject(in[groupCount + 1].getIndex()));
			groups.computeIfAbsent(groupValues, g -> new ArrayList<DataRecord>())
					.add(new DataRecord((key == null) ? null : key.toString(), value));
		}

		ColumnDefinition[] columns = new ColumnDefinition[groupCount + results.length];
		System.arraycopy(in, 0, columns, 0, groupCount);
		System.arraycopy(results, 0, columns, groupCount, results.length);

		List<Object[]> rows = new ArrayList<Object[]>();
		for (Map.Entry<List<Object>, List<DataRecord>> group : groups.entrySet()) {
			RowList keyGroup = new RowList();
			initGroup(keyGroup);
			DataRecord accumulated = new DataRecord(null, keyGroup.getRow(keyGroup.size() - 1));
			for (DataRecord record : group.getValue())
				accumulate(accumulated, record);
			finishGroup(keyGroup);

			ResultCursor resultSet = createResultSet(keyGroup);
			while (resultSet.next()) {
				Object[] row = new Object[columns.length];
				for (int i = 0; i < groupCount; i++)
					row[i] = new DataValue(group.getKey().get(i));
				for (int i = 0; i < results.length; i++)
					row[groupCount + i] = getColumnValue(resultSet, i);
				rows.add(row);
			}
		}
		return new QueryCursor(columns, rows);
	}
}
