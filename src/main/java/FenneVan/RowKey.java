package FenneVan;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A key made of values, equal to another key holding equal values in the same order. Text is
 * compared exactly when the key is case-sensitive, else ignoring case.
 */
class RowKey {

    private final boolean caseSensitive;
    private final List<Object> parts = new ArrayList<>();

    RowKey(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public void add(DataValue value) {
        Object part = value == null ? null : value.getObject();
        if (!caseSensitive && part instanceof String) {
            part = ((String) part).toLowerCase(Locale.ROOT);
        }
        parts.add(part);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RowKey && parts.equals(((RowKey) other).parts);
    }

    @Override
    public int hashCode() {
        return parts.hashCode();
    }
}
