package FenneVan;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A row of named text values, in the order they were set: a column-description row or a data row.
 */
public class ColumnMetadata {
    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();
    private boolean schema;

    public void set(String name, String value) {
        values.put(name, value);
    }

    public String get(String name) {
        return values.get(name);
    }

    public void copyFrom(ColumnMetadata other) {
        values.putAll(other.values);
        schema = other.schema;
    }

    public void setSchema(boolean schema) {
        this.schema = schema;
    }

    public Map<String, String> getValues() {
        return values;
    }
}
