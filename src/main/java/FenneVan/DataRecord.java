package FenneVan;

/**
 * A key and the value recorded under it.
 */
class DataRecord {
	private final String key;
	private final DataValue value;

	public DataRecord(String key, DataValue value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public DataValue getValue() {
		return value;
	}
}
