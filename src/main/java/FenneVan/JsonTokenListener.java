package FenneVan;

/**
 * Receives the characters a decoder gives.
 */
public interface JsonTokenListener {
    void onCharacters(char[] chars, int start, int count) throws Exception;
}
