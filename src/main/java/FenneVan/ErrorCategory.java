/*
 * Categories an ErrorDetail can carry; JsonParser reports malformed input as DATA_SOURCE.
 */
package FenneVan;

public enum ErrorCategory {
    SQL,
    DATA_SOURCE
}
