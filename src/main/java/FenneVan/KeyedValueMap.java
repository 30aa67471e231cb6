package FenneVan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Values stored under row keys, in the order they were added to each key.
 */
class KeyedValueMap {

    private final Map<RowKey, Values> entries = new HashMap<>();

    public void add(RowKey key, DataValue value) {
        entries.computeIfAbsent(key, k -> new Values()).values.add(value);
    }

    public boolean containsKey(RowKey key) {
        return entries.containsKey(key);
    }

    public Values lookup(RowKey key) {
        return entries.get(key);
    }

    /** The values stored under one key. */
    static class Values {
        private final List<DataValue> values = new ArrayList<>();

        public DataValue valueAt(int i) {
            return values.get(i);
        }
    }
}
