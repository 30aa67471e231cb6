package FenneVan;

/**
 * A checked error with a numeric code.
 */
public class CoreException extends Exception {
    private final int code;

    public CoreException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The failure's class and message, as one line of text. */
    public static String describe(Throwable t) {
        return t.getMessage() == null ? t.getClass().getName() : t.getClass().getName() + ": " + t.getMessage();
    }
}
