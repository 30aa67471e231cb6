package FenneVan;

/**
 * Receives the token of the next result page; the caller hands it in as the PAGEPROVIDER
 * attribute.
 */
public interface PageProvider {
    void setPageToken(String pageToken) throws DriverException;
}
