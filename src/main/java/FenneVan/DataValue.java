package FenneVan;

/**
 * One value of a row.
 */
class DataValue {

    private final Object value;

    public DataValue(Object value) {
        this.value = value;
    }

    public Object getObject() {
        return value;
    }
}
