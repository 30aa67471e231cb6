/*
 * Immutable value object: every field is final, the one constructor sets each field once, and each
 * getter returns its field as stored. GroupByOperation reads two things from it: the column's
 * position through getIndex, and the input's data source name from the first column.
 */
package FenneVan;

/**
 * Describes one column of a result: where it comes from, its name, SQL type and flags.
 */
public class ColumnDefinition {
    private final String dataSourceName;
    private final String catalog;
    private final String schema;
    private final String table;
    private final String baseTable;
    private final String name;
    private final String label;
    private final int dataType;
    private final String typeName;
    private final int length;
    private final int precision;
    private final int scale;
    private final int nullable;
    private final boolean readOnly;
    private final boolean autoIncrement;
    private final boolean primaryKey;
    private final boolean unique;
    private final String defaultValue;
    /**
     * Also returned by getIndex, so it must be the position that a cursor's getObject expects for
     * this column. GroupByOperation reads each input value at exactly that index.
     */
    private final int ordinalPosition;
    private final String remarks;
    private final String format;
    /**
     * An arbitrary object carried with the column; in this class only its getter reads it.
     */
    private final Object tag;

    /**
     * The values come in field order, 22 positional arguments with long runs of the same type
     * (String, int, boolean). Two neighbours swapped by mistake still compile, so callers must
     * keep this exact order.
     */
    public ColumnDefinition(String dataSourceName, String catalog, String schema, String table, String baseTable,
            String name, String label, int dataType, String typeName, int length, int precision, int scale,
            int nullable, boolean readOnly, boolean autoIncrement, boolean primaryKey, boolean unique,
            String defaultValue, int ordinalPosition, String remarks, String format, Object tag) {
        this.dataSourceName = dataSourceName;
        this.catalog = catalog;
        this.schema = schema;
        this.table = table;
        this.baseTable = baseTable;
        this.name = name;
        this.label = label;
        this.dataType = dataType;
        this.typeName = typeName;
        this.length = length;
        this.precision = precision;
        this.scale = scale;
        this.nullable = nullable;
        this.readOnly = readOnly;
        this.autoIncrement = autoIncrement;
        this.primaryKey = primaryKey;
        this.unique = unique;
        this.defaultValue = defaultValue;
        this.ordinalPosition = ordinalPosition;
        this.remarks = remarks;
        this.format = format;
        this.tag = tag;
    }

    public String getDataSourceName() { return dataSourceName; }
    public String getCatalog() { return catalog; }
    public String getSchema() { return schema; }
    public String getTable() { return table; }
    public String getBaseTable() { return baseTable; }
    public String getName() { return name; }
    public String getLabel() { return label; }
    public int getDataType() { return dataType; }
    public String getTypeName() { return typeName; }
    public int getLength() { return length; }
    public int getPrecision() { return precision; }
    public int getScale() { return scale; }
    public int getNullable() { return nullable; }
    public boolean getReadOnly() { return readOnly; }
    public boolean getAutoIncrement() { return autoIncrement; }
    public boolean getPrimaryKey() { return primaryKey; }
    public boolean getUnique() { return unique; }
    public String getDefaultValue() { return defaultValue; }
    public int getOrdinalPosition() { return ordinalPosition; }
    public String getRemarks() { return remarks; }
    public String getFormat() { return format; }
    public Object getTag() { return tag; }

    /** The index a cursor reads this column's value at: its ordinal position. */
    public int getIndex() { return ordinalPosition; }
}
