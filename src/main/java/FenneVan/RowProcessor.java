package FenneVan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the "rows" array of a query response from the parser's events. Each row
 * ({"f":[{"v":...}]}) is gathered, then turned by the reader into result rows, which are committed
 * to the settings or put into the page buffer.
 */
public abstract class RowProcessor {
    protected ConnectionProperties settings;
    /** The key of each column position. */
    protected String[] columnKeys = new String[0];
    protected int[][] columnPaths;
    protected String[] columnTypes;
    protected String[] columnModes;
    protected SchemaNode[] nestedFields;
    protected boolean[] repeatedFlags;
    protected SchemaNode schema;
    protected QueryPageBuffer pageBuffer;
    protected int readLimit = -1;
    protected int rowPosition;
    private DriverException error;
    private boolean done;
    /** The open arrays and objects, the rows array first. */
    private final ArrayList<Object> open = new ArrayList<Object>();
    private String key;

    /**
     * Gives the values of one row, a value per column, as result rows.
     */
    protected abstract void readRow(List<Object> cells);

    public void setSettings(ConnectionProperties settings) {
        this.settings = settings;
    }

    public void setColumnIndex(HashMap columnIndex) {
        columnKeys = new String[columnIndex.size()];
        for (Object o : columnIndex.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            int i = (Integer) e.getValue();
            if (i >= columnKeys.length) columnKeys = Arrays.copyOf(columnKeys, i + 1);
            columnKeys[i] = (String) e.getKey();
        }
    }

    public void setColumnPaths(int[][] columnPaths) {
        this.columnPaths = columnPaths;
    }

    public void setColumnTypes(String[] columnTypes) {
        this.columnTypes = columnTypes;
    }

    public void setColumnModes(String[] columnModes) {
        this.columnModes = columnModes;
    }

    public void setNestedFields(SchemaNode[] nestedFields) {
        this.nestedFields = nestedFields;
    }

    public void setRepeatedFlags(boolean[] repeatedFlags) {
        this.repeatedFlags = repeatedFlags;
    }

    public void setReadLimit(int readLimit) {
        this.readLimit = readLimit;
    }

    public void setRowPosition(int rowPosition) {
        this.rowPosition = rowPosition;
    }

    public void setSchema(SchemaNode schema) {
        this.schema = schema;
    }

    public void setPageBuffer(QueryPageBuffer pageBuffer) {
        this.pageBuffer = pageBuffer;
    }

    public void handleKey(String k) {
        if (k.equals("{") || k.equals("[")) {
            Object o = k.equals("{") ? new HashMap<String, Object>() : new ArrayList<Object>();
            add(o);
            open.add(o);
        } else {
            key = k;
        }
    }

    public void handleText(String text) {
        add(text);
    }

    public void handleValueEnd(String k) {
        if (!k.equals("}") && !k.equals("]")) return;
        Object closed = open.remove(open.size() - 1);
        if (open.isEmpty()) {
            done = true;
        } else if (open.size() == 1 && error == null) {
            readRow((List<Object>) ((Map) closed).get("f"));
        }
    }

    private void add(Object value) {
        // The rows array keeps no rows: each is read once it closes.
        if (open.size() < 2) return;
        Object parent = open.get(open.size() - 1);
        if (parent instanceof List) ((List<Object>) parent).add(value);
        else ((Map<String, Object>) parent).put(key, value);
    }

    public boolean isDone() {
        return done;
    }

    public int getRowPosition() {
        return rowPosition;
    }

    /**
     * The rows array has ended: a page buffer is told its page is complete.
     */
    public void endPage() {
        if (pageBuffer != null) pageBuffer.endPage();
    }

    /**
     * Raises the error met while committing rows.
     */
    public void close() throws DriverException {
        if (error != null) throw error;
    }

    /**
     * The value of a column in a row's cells: the raw text of a scalar, a record's map, a repeated
     * field's list, or null.
     */
    protected Object valueOf(List<Object> cells, int column) {
        Object v = null;
        SchemaNode node = schema;
        for (int step : columnPaths[column]) {
            node = node == null ? null : node.childAt(step);
            if (cells == null || node == null || step >= cells.size()) return null;
            v = ((Map) cells.get(step)).get("v");
            cells = v instanceof Map ? (List<Object>) ((Map) v).get("f") : null;
        }
        return v;
    }

    /**
     * A value as result text: a scalar's own text, null as null, a record or an array as JSON.
     */
    protected String toText(Object v, String type, String mode, SchemaNode record) {
        if (v == null || v.equals("null")) return null;
        if (v instanceof String) {
            String raw = (String) v;
            return raw.startsWith("\"") ? JsonParser.unescape(raw) : raw;
        }
        return toJson(v, type, mode, record);
    }

    private String toJson(Object v, String type, String mode, SchemaNode record) {
        if (v == null) return "null";
        StringBuilder sb = new StringBuilder();
        if ("REPEATED".equalsIgnoreCase(mode) && v instanceof List) {
            sb.append('[');
            for (Object e : (List) v) {
                if (sb.length() > 1) sb.append(',');
                sb.append(toJson(((Map) e).get("v"), type, null, record));
            }
            return sb.append(']').toString();
        }
        if (v instanceof Map) {
            List f = (List) ((Map) v).get("f");
            sb.append('{');
            for (int i = 0; i < f.size(); i++) {
                SchemaNode child = record == null ? null : record.childAt(i);
                if (i > 0) sb.append(',');
                sb.append(new JsonWriter().value(child == null ? "f" + i : child.getFieldName())).append(':');
                sb.append(child == null ? toJson(((Map) f.get(i)).get("v"), null, null, null) : toJson(((Map) f.get(i)).get("v"), child.getType(), child.getMode(), child));
            }
            return sb.append('}').toString();
        }
        String raw = (String) v;
        // Numbers and booleans are written as JSON numbers and booleans.
        String t = StringHelper.ifEmpty(type, "").toUpperCase();
        boolean plain = t.equals("INTEGER") || t.equals("INT64") || t.equals("FLOAT") || t.equals("FLOAT64") || t.equals("NUMERIC") || t.equals("BIGNUMERIC") || t.equals("BOOLEAN") || t.equals("BOOL");
        return plain && raw.startsWith("\"") ? JsonParser.unescape(raw) : raw;
    }

    /**
     * Commits a result row unless the read limit is reached; its position counts it.
     */
    protected void commit(String[] values) {
        if (readLimit != -1 && rowPosition >= readLimit) return;
        ColumnMetadata row = new ColumnMetadata();
        for (int c = 0; c < values.length && c < columnKeys.length; c++) {
            if (columnKeys[c] != null) row.set(columnKeys[c], values[c]);
        }
        try {
            if (pageBuffer != null) {
                pageBuffer.addRow(row);
            } else {
                settings.currentRow().copyFrom(row);
                settings.commitRow();
            }
            rowPosition++;
        } catch (DriverException ex) {
            error = ex;
        }
    }
}
