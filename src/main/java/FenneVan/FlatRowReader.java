package FenneVan;

import java.util.List;
import java.util.Map;

/**
 * Unnests the repeated columns of each response row: result row i holds element i of each of them
 * (null past a shorter array) beside the row's other values.
 */
public class FlatRowReader extends RowProcessor {
    @Override
    protected void readRow(List<Object> cells) {
        Object[] raw = new Object[columnPaths.length];
        int count = 1;
        for (int c = 0; c < raw.length; c++) {
            raw[c] = valueOf(cells, c);
            if (repeatedFlags[c] && raw[c] instanceof List) count = Math.max(count, ((List) raw[c]).size());
        }
        for (int r = 0; r < count; r++) {
            String[] values = new String[raw.length];
            for (int c = 0; c < raw.length; c++) {
                if (!repeatedFlags[c]) {
                    values[c] = toText(raw[c], columnTypes[c], columnModes[c], nestedFields[c]);
                } else if (raw[c] instanceof List && r < ((List) raw[c]).size()) {
                    values[c] = toText(((Map) ((List) raw[c]).get(r)).get("v"), columnTypes[c], null, nestedFields[c]);
                }
            }
            commit(values);
        }
    }
}
