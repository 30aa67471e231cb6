package FenneVan;

/**
 * Creates row keys.
 */
final class RowKeys {

    private RowKeys() {
    }

    /**
     * An empty key. Only caseSensitive changes how keys compare; the name, collator, columns
     * and orders describe the key to its callers and take no part in equality.
     */
    public static RowKey create(boolean caseSensitive, String name, Object collator, int[] columns, int[] orders) {
        return new RowKey(caseSensitive);
    }
}
