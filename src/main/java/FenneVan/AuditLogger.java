package FenneVan;

/**
 * Records the jobs a connection runs; the caller hands it in as the bigqueryaudit attribute.
 */
public interface AuditLogger {
    void logJob(String projectId, String jobId, String location) throws DriverException;
}
