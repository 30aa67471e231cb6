package FenneVan;

import java.util.List;

/**
 * What a connection keeps between statements: the records its last modifying statement gave.
 */
public class ConnectionContext {
  private List<PropertyRecord> lastRecords;

  public List<PropertyRecord> getLastRecords() {
    return lastRecords;
  }

  public void setLastRecords(List<PropertyRecord> lastRecords) {
    this.lastRecords = lastRecords;
  }
}
