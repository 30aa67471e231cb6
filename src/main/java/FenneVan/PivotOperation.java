package FenneVan;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the pivot operation.
 */
class PivotOperation extends GroupByOperation {
	private boolean countAggregation;
	private List<String> pivotValues;

	private ValuesResultSet pivotResult;

	public PivotOperation(GroupByClause groupBy, DataGenerator datagen) throws Exception {
		super(groupBy.getInput(), datagen);

		configurePivot(groupBy);

		return;
	}

	/**
	 * Verify the configuration of the pivot operation in order to be able to
	 * perform it
	 * 
	 * @throws Exception
	 */
	private void configurePivot(GroupByClause groupBy) throws Exception {
		// Item 0 carries the aggregation marker and items 1 onward carry the pivot values, so at
		// least two items are needed to have any pivot value.
		if ((groupBy.getItems() == null) || (groupBy.getItems().size() < 2))
			throw ConnectorExceptions.create(new ErrorDetail("Wrong pivot data."));

		/*
		 * Retrieve the possible values of the pivot column
		 */
		this.pivotValues = new ArrayList<String>();
		// The loop starts at 1 to skip the aggregation item. The values keep their order, which
		// becomes the result column order in buildColumns.
		for (int i = 1; i < groupBy.getItems().size(); i++) {
			this.pivotValues.add(groupBy.getItems().get(i).getText());
		}

		/*
		 * Retrieve the pivot column's aggregation function (if this is the
		 * "_@@@PIVOT_COUNT_AGGREGATION@@@_" case)
		 */
		String aggregFunc = groupBy.getItems().get(0).getText();
		// Any text other than this marker leaves countAggregation false.
		this.countAggregation = TextUtil.equal(aggregFunc, "_@@@PIVOT_COUNT_AGGREGATION@@@_");

		return;
	}

	@Override
	public void accumulate(DataRecord accumulated, DataRecord newRecord) {
		if (newRecord != null) {
			for (String pivotValue : this.pivotValues) {
				// Only a record whose key equals a pivot value reaches the base accumulation; any
				// other record is dropped.
				if (TextUtil.equal(newRecord.getKey(), pivotValue)) {
					super.accumulate(accumulated, newRecord);
					return;
				}
			}
		}

		return;
	}

	@Override
	public void initGroup(RowList keyGroup) throws Exception {
		super.initGroup(keyGroup);

		// A new ValuesResultSet is built for each group, so values never carry over between
		// groups.
		this.pivotResult = new ValuesResultSet(this.getResultColumns(), this.pivotValues, this.countAggregation);
		return;
	}

	/**
	 * Left empty on purpose, which skips the base class's group-finishing step.
	 */
	@Override
	protected void finishGroup(RowList keyGroup) throws Exception {
		// ignore
		return;
	}

	@Override
	protected ColumnDefinition[] buildColumns() throws Exception {
		DataGenerator[] generators = this.getGenerators();
		if ((generators != null) && (generators.length >= 1)) {
			// Column 0 of the first generator is the template. Each pivot column copies its type,
			// size and flags and differs only in name and label.
			ColumnDefinition origColumn = generators[0].getColumn(generators[0].getSourceName(), 0);

			ColumnDefinition pivotColumns[] = new ColumnDefinition[this.pivotValues.size()];
			int pos = 0;
			for (String pivotValue : this.pivotValues) {
				pivotColumns[pos++] = new ColumnDefinition(this.getDataSourceName(), origColumn.getCatalog(),
						origColumn.getSchema(), this.getTableName(),
						this.getTableName(), pivotValue, pivotValue, origColumn.getDataType(), origColumn.getTypeName(),
						origColumn.getLength(), origColumn.getPrecision(), origColumn.getScale(), origColumn.getNullable(),
						origColumn.getReadOnly(), origColumn.getAutoIncrement(), origColumn.getPrimaryKey(), origColumn.getUnique(),
						origColumn.getDefaultValue(), origColumn.getOrdinalPosition(), null, null, null);
			}

			return pivotColumns;
		}

		throw ConnectorExceptions.create(new ErrorDetail(393217,
				"Pivot column should be specified."));
	}

	@Override
	protected ResultCursor createResultSet(RowList keyGroup) throws Exception {
		/*
		 * Load the result set with the last row of the keyGroup
		 */
		this.pivotResult.loadRow(keyGroup.getRow(keyGroup.size() - 1));
		return this.pivotResult;
	}

	@Override
	protected DataValue getColumnValue(ResultCursor resultSet, int column) throws Exception {
		return (DataValue) resultSet.getObject(column);
	}
}
