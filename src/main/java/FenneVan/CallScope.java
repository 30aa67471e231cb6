package FenneVan;

/**
 * Marks the calling thread as inside a forwarded call: open raises a per-thread depth and close
 * lowers it.
 */
public final class CallScope implements AutoCloseable {
    private static final ThreadLocal<int[]> DEPTH = ThreadLocal.withInitial(() -> new int[1]);

    private CallScope() {
    }

    public static CallScope open() {
        DEPTH.get()[0]++;
        return new CallScope();
    }

    @Override
    public void close() {
        DEPTH.get()[0]--;
    }
}
