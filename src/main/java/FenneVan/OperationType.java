package FenneVan;

/**
 * The kind of a statement, from its first word.
 */
public enum OperationType {
  SELECT, INSERT, UPDATE, DELETE, UPSERT
}
