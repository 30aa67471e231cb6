package FenneVan;

/**
 * A text value. The SQL type and the flag are what its callers hand in; the value itself is the
 * text.
 */
class StringValue extends DataValue {

    public StringValue(String text, int sqlType, boolean flag) {
        super(text);
    }
}
