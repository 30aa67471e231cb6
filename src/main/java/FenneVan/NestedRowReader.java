package FenneVan;

import java.util.List;

/**
 * Gives one result row per response row: a flattened record's fields in their own columns, other
 * records and repeated fields as JSON text.
 */
public class NestedRowReader extends RowProcessor {
    @Override
    protected void readRow(List<Object> cells) {
        String[] values = new String[columnPaths.length];
        for (int c = 0; c < values.length; c++) {
            values[c] = toText(valueOf(cells, c), columnTypes[c], columnModes[c], nestedFields[c]);
        }
        commit(values);
    }
}
