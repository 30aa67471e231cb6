package FenneVan;

/**
 * Makes the records that query results are read into.
 */
public class RecordFactory {
  public static PropertyRecord create() {
    return new PropertyRecord();
  }
}
