package FenneVan;

/**
 * The checked error of the driver: a code and a message.
 */
public class DriverException extends Exception {
    private final int code;

    public DriverException(int code, String message) {
        super(message);
        this.code = code;
    }

    public DriverException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
