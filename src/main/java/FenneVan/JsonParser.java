/*
 * A character-level state machine over a growing buffer. state says what may come next (a value, a
 * key, a colon, or a comma or closer). tokenKind says whether a string or a bare literal is half
 * read. The open and names stacks track nesting, so closers are matched and each object member's
 * end is reported with its key. parse stops at the end of the buffer and resumes from pos on the
 * next call. The first error is stored and rethrown by every later parse.
 */
package FenneVan;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Incremental JSON reader. Text given to input() is read by the next parse(), which fires the
 * events of the listener; a token cut between two inputs is finished by a later parse().
 */
public class JsonParser {
    /**
     * DONE follows the top-level value; any non-whitespace character after it fails.
     */
    private static final int VALUE = 0, VALUE_OR_CLOSE = 1, KEY = 2, KEY_OR_CLOSE = 3, COLON = 4, AFTER_VALUE = 5, DONE = 6;
    private static final int NONE = 0, STRING = 1, LITERAL = 2;

    private final JsonEventListener listener;
    private final HashMap<String, String> options = new HashMap<String, String>();
    private boolean buildTree = true;
    private final StringBuilder buffer = new StringBuilder();
    private int pos;
    /** Characters already dropped from the buffer, for error offsets. */
    private long dropped;
    /**
     * The document starts expecting a single value, so a top-level scalar is accepted as well.
     */
    private int state = VALUE;
    private int tokenKind = NONE;
    private boolean escaped;
    private final StringBuilder token = new StringBuilder();
    /** '{' or '[' for each open structure. */
    private final StringBuilder open = new StringBuilder();
    /** The member being read in each open structure (null in arrays). */
    private final ArrayList<String> names = new ArrayList<String>();
    private DriverException failure;

    public JsonParser(JsonEventListener listener) {
        this.listener = listener;
    }

    /**
     * With a tree built, onStructureStart and onStructureEnd mark every object and array.
     */
    public void setBuildTree(boolean buildTree) {
        this.buildTree = buildTree;
    }

    /**
     * Sets an option given as "Name=value": FireEventsOnBrackets (brackets as onKey/onValueEnd
     * rather than onMarker/onMarkerEnd) and CacheContent (false drops the text once parsed).
     */
    public void config(String setting) {
        int eq = setting.indexOf('=');
        // The name goes through StringHelper.toLowerCase and trim, so it matches the lowercase
        // keys that parse looks up. A setting without '=' gets an empty value.
        options.put(StringHelper.toLowerCase(eq < 0 ? setting : setting.substring(0, eq)).trim(), eq < 0 ? "" : setting.substring(eq + 1).trim());
    }

    public void input(char[] chars, int start, int count) {
        buffer.append(chars, start, count);
    }

    public void parse() throws DriverException {
        if (failure != null) throw failure;
        // Read on every call, so a change between two parse calls takes effect from the next one.
        boolean brackets = StringHelper.toBoolean(options.get("fireeventsonbrackets"), false);
        while (pos < buffer.length()) {
            char c = buffer.charAt(pos);
            // Characters of a string, its quotes and backslashes included, are kept raw in token.
            // Value strings therefore reach onText still quoted and escaped.
            if (tokenKind == STRING) {
                token.append(c);
                pos++;
                if (escaped) {
                    // Only a JSON escape letter may follow a backslash. The four hex digits after
                    // u are taken as ordinary string characters.
                    if ("\"\\/bfnrtu".indexOf(c) < 0) fail(c);
                    escaped = false;
                } else if (c == '\\') {
                    escaped = true;
                } else if (c == '"') {
                    tokenKind = NONE;
                    // A string finished while a key is expected is the member name. It is decoded
                    // into the top name slot, and a colon must follow.
                    if (state == KEY || state == KEY_OR_CLOSE) {
                        String key = unescape(token.toString());
                        names.set(names.size() - 1, key);
                        state = COLON;
                        listener.onKey(key);
                    } else {
                        listener.onText(token.toString());
                        valueEnd(brackets);
                    }
                }
                continue;
            }
            if (tokenKind == LITERAL) {
                // A literal collects letters, digits, signs and dots. The first other character
                // ends it without being consumed, so the ',' in "12," is then handled as a
                // separator. A literal that reaches the end of the buffer stays pending until a
                // later parse sees the next character.
                if (Character.isLetterOrDigit(c) || c == '-' || c == '+' || c == '.') {
                    token.append(c);
                    pos++;
                    continue;
                }
                String text = token.toString();
                // The text must be true, false, null or a JSON number. For example, "01" and "1."
                // fail, while "-0.5e3" passes.
                if (!text.equals("true") && !text.equals("false") && !text.equals("null") && !text.matches("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][-+]?[0-9]+)?")) {
                    fail(text);
                }
                tokenKind = NONE;
                listener.onText(text);
                valueEnd(brackets);
                continue;
            }
            // pos advances before dispatch, so a failure here reports the offending character's
            // 1-based position. For "[}" that is 2.
            pos++;
            if (c == ' ' || c == '\t' || c == '\r' || c == '\n') continue;
            switch (state) {
                case VALUE:
                case VALUE_OR_CLOSE:
                    // ']' may close only straight after '[', because VALUE_OR_CLOSE is entered
                    // only there. After a ',' the state is VALUE, so "[1,]" fails at ']'.
                    if (c == ']' && state == VALUE_OR_CLOSE) {
                        close(c, brackets);
                    } else if (c == '{' || c == '[') {
                        if (brackets) listener.onKey(String.valueOf(c));
                        else listener.onMarker(String.valueOf(c));
                        if (buildTree) listener.onStructureStart();
                        // Pushes the bracket and an empty name slot. The slot stays null in arrays
                        // and holds the current member's key in objects.
                        open.append(c);
                        names.add(null);
                        state = c == '{' ? KEY_OR_CLOSE : VALUE_OR_CLOSE;
                    } else if (c == '"') {
                        startToken(STRING, c);
                    } else if (Character.isLetterOrDigit(c) || c == '-') {
                        startToken(LITERAL, c);
                    } else {
                        fail(c);
                    }
                    break;
                case KEY:
                case KEY_OR_CLOSE:
                    // Keys must be strings, and '}' is allowed only straight after '{', so
                    // "{\"a\":1,}" fails.
                    if (c == '"') startToken(STRING, c);
                    else if (c == '}' && state == KEY_OR_CLOSE) close(c, brackets);
                    else fail(c);
                    break;
                case COLON:
                    if (c != ':') fail(c);
                    state = VALUE;
                    break;
                case AFTER_VALUE:
                    // AFTER_VALUE is set only while a structure is open, so open is never empty
                    // here.
                    char top = open.charAt(open.length() - 1);
                    if (c == ',') state = top == '{' ? KEY : VALUE;
                    else if ((c == '}' && top == '{') || (c == ']' && top == '[')) close(c, brackets);
                    else fail(c);
                    break;
                default:
                    fail(c);
            }
        }
        // When CacheContent is false, the consumed prefix is removed and its length added to
        // dropped, so error offsets still count from the start of the document. A half-read token
        // lives in token, not in the buffer, so it survives the removal.
        if (!StringHelper.toBoolean(options.get("cachecontent"), true)) {
            buffer.delete(0, pos);
            dropped += pos;
            pos = 0;
        }
    }

    private void startToken(int kind, char c) {
        tokenKind = kind;
        token.setLength(0);
        token.append(c);
    }

    /**
     * Pops the structure and its name slot, reports the closer, and then ends the parent member as
     * well. In "{\"a\":{}}" the inner '}' also ends member a.
     */
    private void close(char c, boolean brackets) {
        open.setLength(open.length() - 1);
        names.remove(names.size() - 1);
        if (brackets) listener.onValueEnd(String.valueOf(c));
        else listener.onMarkerEnd(String.valueOf(c));
        if (buildTree) listener.onStructureEnd();
        valueEnd(brackets);
    }

    /** A value is complete: the member that held it ends too. */
    private void valueEnd(boolean brackets) {
        // Finishing the outermost structure, or a top-level scalar, leaves nothing more to read.
        if (open.length() == 0) {
            state = DONE;
            return;
        }
        state = AFTER_VALUE;
        // Array elements have no member to end, so only objects report onValueEnd.
        if (open.charAt(open.length() - 1) == '{') {
            listener.onValueEnd(names.get(names.size() - 1));
        }
    }

    private void fail(Object found) throws DriverException {
        // Kept so that later parse calls rethrow it instead of going on from a broken state.
        failure = DataSourceErrors.create(ErrorCategory.DATA_SOURCE, 0x50005, "Invalid JSON markup: unexpected [{0}] at character {1}.", found, String.valueOf(dropped + pos));
        throw failure;
    }

    /**
     * The text of a quoted JSON string, its escapes decoded.
     */
    static String unescape(String quoted) {
        StringBuilder sb = new StringBuilder(quoted.length());
        // Skips the surrounding quotes. Escaped '"', '\\' and '/' fall to the default case and
        // keep the escaped character itself.
        for (int i = 1; i < quoted.length() - 1; i++) {
            char c = quoted.charAt(i);
            if (c == '\\') {
                c = quoted.charAt(++i);
                switch (c) {
                    case 'b': c = '\b'; break;
                    case 'f': c = '\f'; break;
                    case 'n': c = '\n'; break;
                    case 'r': c = '\r'; break;
                    case 't': c = '\t'; break;
                    case 'u':
                        c = (char) Integer.parseInt(quoted.substring(i + 1, i + 5), 16);
                        i += 4;
                        break;
                    default:
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
