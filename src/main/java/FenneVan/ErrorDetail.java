/*
 * Immutable error record. The shorter constructors chain down to the full one. They leave the
 * category null, and the message-only form also sets the code to 0.
 */
package FenneVan;

/**
 * The code, category and message of a driver error.
 */
public class ErrorDetail {
    private final ErrorCategory category;
    private final int code;
    private final String message;

    public ErrorDetail(String message) {
        this(0, message);
    }

    public ErrorDetail(int code, String message) {
        this(null, code, message);
    }

    public ErrorDetail(ErrorCategory category, int code, String message) {
        this.category = category;
        this.code = code;
        this.message = message;
    }

    public ErrorCategory getCategory() {
        return category;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
