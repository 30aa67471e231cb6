package FenneVan;

/**
 * State of the session that owns links.
 */
public class SessionState {
}
