package FenneVan;

/**
 * Implemented by wrappers that forward to a wrapped object.
 */
public interface ProxyAware {
    <T> T getImpl();

    boolean isProxyFor(Class<?> type);
}
