package FenneVan;

/**
 * Builds DriverExceptions from error details and other exceptions.
 */
public final class ConnectorExceptions {

    private ConnectorExceptions() {
    }

    public static DriverException create(ErrorDetail detail) {
        return new DriverException(detail.getCode(), detail.getMessage());
    }

    public static DriverException fromDetail(ErrorDetail detail) {
        return create(detail);
    }

    /** A DriverException passes as it is; anything else is carried as the cause. */
    public static DriverException wrap(Throwable t) {
        if (t instanceof DriverException) {
            return (DriverException) t;
        }
        return new DriverException(0, StringHelper.getMessage(t), t);
    }

    public static DriverException wrapWithDetail(Throwable t, ErrorDetail detail) {
        return new DriverException(detail.getCode(), detail.getMessage(), t);
    }
}
