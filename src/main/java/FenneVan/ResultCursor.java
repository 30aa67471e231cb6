package FenneVan;

/**
 * Rows of a result, read forward from before the first row, with the columns that describe them.
 */
public interface ResultCursor {
    boolean next() throws Exception;

    boolean previous() throws Exception;

    boolean moveTo(int row) throws Exception;

    void close() throws Exception;

    ColumnDefinition[] getColumns() throws Exception;

    /** The value of the current row's column at the index its ColumnDefinition gives. */
    Object getObject(int column) throws Exception;

    Object getValue(int row, int column) throws Exception;

    int getColumnCount();

    int getRowCount() throws Exception;

    void configure(CursorSettings settings);
}
