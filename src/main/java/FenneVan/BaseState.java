package FenneVan;

/**
 * Base of the state objects.
 */
public abstract class BaseState {
}
