package FenneVan;

/**
 * Receives what an HTTP transport reports about a response: headers, body bytes, errors and the
 * other values it hands on.
 */
public interface JsonValueListener {
    void onIntString(int code, String value);

    void onStringIntString(String string, int code, String value);

    void onIndex(int index);

    void onIntStringPair(int code, String value);

    /** A transport error; code 0 is none. */
    void onError(int code, String message);

    void onHeader(String header, String text);

    void onBooleans(String name, boolean[] values);

    void onBinary(byte[] bytes, String s, String s1, String s2, boolean[] flags);

    void onNamedString(String name);

    void onAttributes(String s, String s1, String s2, String s3, String s4, boolean b);

    void onCount(int count);

    void onStringIntStringEnd(String string, int code, String value);

    /** Body bytes; code 1 is the response body. */
    void onBytes(int code, byte[] array, int pos, int len);
}
