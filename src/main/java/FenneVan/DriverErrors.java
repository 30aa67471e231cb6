/*
 * Formats with java.text.MessageFormat: {0}-style placeholders take the arguments, and a single
 * quote in a pattern starts quoted text.
 */
package FenneVan;

import java.text.MessageFormat;

/**
 * Builds DriverExceptions from MessageFormat patterns.
 */
public final class DriverErrors {

    private DriverErrors() {
    }

    public static DriverException create(int code, String pattern, Object[] args) {
        return new DriverException(code, MessageFormat.format(pattern, args));
    }

    public static DriverException fromMessage(String pattern, Object... args) {
        return create(0, pattern, args);
    }

    /**
     * Uses code 0 and prefixes the component and ": " to the formatted message.
     */
    public static DriverException forComponent(String component, String pattern, Object[] args) {
        return new DriverException(0, component + ": " + MessageFormat.format(pattern, args));
    }
}
