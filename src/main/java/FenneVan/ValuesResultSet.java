/*
 * Presents one map-shaped value as a single-row cursor. The constructor builds one lookup key per
 * column from the given names. loadRow fills the row from a KeyedValueMap, using a default or null
 * marker for absent keys, and rewinds the cursor. After that, next yields the row once, until
 * moveTo(-1) or another loadRow rewinds again.
 */
package FenneVan;

import java.sql.Types;
import java.util.List;

/**
 * Single-row result whose column values are taken from a keyed map of values.
 */
class ValuesResultSet implements ResultCursor {

    private int position = -1;
    private ColumnDefinition[] columns;
    private DataValue[] values;
    private RowKey[] columnKeys;
    private boolean missingAsDefault;

    public static RowKey buildColumnKey(DataValue name) {
        var columnKey = RowKeys.create(true, "", null, new int[]{1}, new int[]{1});
        // The key carries only the column name, so map entries are matched to columns purely by
        // name.
        columnKey.add(name);
        return columnKey;
    }

    public ValuesResultSet(ColumnDefinition[] columns, List<String> names, boolean missingAsDefault) {
        this.columns = columns;
        this.values = new DataValue[this.columns.length];
        this.columnKeys = new RowKey[this.columns.length];
        for (int i = 0; i < this.columns.length; i++) {
            // Names are paired with columns by index; a names list shorter than columns makes get
            // throw IndexOutOfBoundsException.
            this.columnKeys[i] = buildColumnKey(new StringValue(names.get(i), Types.VARCHAR, false));
        }
        this.missingAsDefault = missingAsDefault;
    }

    public void loadRow(DataValue row) {
        // row must hold a KeyedValueMap, otherwise the cast throws ClassCastException.
        var value = (KeyedValueMap) row.getObject();
        for (int i = 0; i < columns.length; i++) {
            if (value.containsKey(this.columnKeys[i])) {
                // Only the first element of the matching entry is taken.
                this.values[i] = value.lookup(this.columnKeys[i]).valueAt(0);
            } else if (this.missingAsDefault) {
                this.values[i] = SpecialValues.DEFAULT_VALUE;
            } else {
                this.values[i] = SpecialValues.NULL_VALUE;
            }
        }
        // Rewinding means that one next() call reaches the freshly loaded row.
        this.position = -1;
    }

    @Override
    public boolean previous() throws Exception {
        return false;
    }


    @Override
    public boolean next() throws Exception {
        // Starting at -1, the first call moves to 0 and returns true; every later call sees 0 + 1
        // > 0 and returns false without moving.
        if (position + 1 > 0) {
            return false;
        } else {
            position += 1;
            return true;
        }
    }

    @Override
    public boolean moveTo(int i) throws Exception {
        // Only rewinding to -1 is supported; any other target returns false and leaves position as
        // it was.
        if (i == -1) {
            position = -1;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void close() throws Exception {

    }

    @Override
    public ColumnDefinition[] getColumns() throws Exception {
        return columns;
    }

    @Override
    public Object getObject(int i) throws Exception {
        // Out-of-range indexes yield null instead of throwing, and values can be read whatever the
        // position is.
        return i >= 0 && i < columns.length ? values[i] : null;
    }

    @Override
    public Object getValue(int r, int c) throws Exception {
        return getObject(c);
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public int getRowCount() throws Exception {
        return 0;
    }


    @Override
    public void configure(CursorSettings settings) {

    }

}
