package FenneVan;

/**
 * Settings a caller hands to a cursor before reading it.
 */
public class CursorSettings {
}
