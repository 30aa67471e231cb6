package FenneVan;

import java.text.MessageFormat;

/**
 * Builds DriverExceptions for errors of the data source.
 */
public final class DataSourceErrors {

    private DataSourceErrors() {
    }

    public static DriverException create(ErrorCategory category, int code, String pattern, Object... args) {
        return ConnectorExceptions.create(new ErrorDetail(category, code, MessageFormat.format(pattern, args)));
    }
}
