package FenneVan;

/**
 * Holds prefetched result rows in place of committing them; the caller hands it in as the
 * QueryPageBuffer attribute.
 */
public interface QueryPageBuffer {
    /**
     * Prepares room for capacity values of the given columns.
     */
    void initialize(int capacity, String[] columns) throws DriverException;

    void addRow(ColumnMetadata row) throws DriverException;

    /**
     * The page's rows have all been added.
     */
    void endPage();
}
