package FenneVan;

/**
 * Receives the events JsonParser fires while it reads a JSON document.
 */
public interface JsonEventListener {
    /** A member starts; with FireEventsOnBrackets also "{" or "[" when an object or array opens. */
    void onKey(String key);

    /** A scalar value as written in the document: strings still quoted, null as null. */
    void onText(String text);

    /** A member's value ends; with FireEventsOnBrackets also "}" or "]" when an object or array closes. */
    void onValueEnd(String key);

    /** An object or array opens, when FireEventsOnBrackets is off. */
    void onMarker(String bracket);

    /** An object or array closes, when FireEventsOnBrackets is off. */
    void onMarkerEnd(String bracket);

    /** An object or array opens, when the parser builds a tree. */
    void onStructureStart();

    /** An object or array closes, when the parser builds a tree. */
    void onStructureEnd();
}
