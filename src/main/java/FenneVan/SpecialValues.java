package FenneVan;

/**
 * The markers a result gives in place of a value: SQL NULL, or the column's DEFAULT.
 */
final class SpecialValues {

    public static final DataValue NULL_VALUE = new DataValue(null);
    public static final DataValue DEFAULT_VALUE = new DataValue(null);

    private SpecialValues() {
    }
}
