/*
 * Builds JSON text into one buffer as calls arrive, with no tree held in memory. Each write first
 * calls separate(), which uses the stack of open objects and the afterName flag to decide whether
 * a comma goes before it. Each startObject must be matched by an endObject, and name() must be
 * followed by value() or startObject().
 */
package FenneVan;

import java.util.ArrayDeque;

/**
 * Writes JSON text: names, string values and nested objects; toString() gives the text so far.
 */
public class JsonWriter {
    private final StringBuilder out = new StringBuilder();
    /** One entry per open object: true until its first member is written. */
    private final ArrayDeque<Boolean> first = new ArrayDeque<Boolean>();
    /**
     * Set by name() so that the following value skips the comma check, because that value belongs
     * to the name just written.
     */
    private boolean afterName = false;

    public JsonWriter name(String name) {
        separate();
        quote(name);
        out.append(':');
        afterName = true;
        return this;
    }

    public JsonWriter value(String value) {
        separate();
        if (value == null) {
            out.append("null");
        } else {
            quote(value);
        }
        return this;
    }

    public JsonWriter startObject() {
        separate();
        out.append('{');
        first.push(Boolean.TRUE);
        return this;
    }

    public JsonWriter endObject() {
        // With no object open, pop() on the empty ArrayDeque throws NoSuchElementException.
        first.pop();
        out.append('}');
        return this;
    }

    @Override
    public String toString() {
        return out.toString();
    }

    private void separate() {
        if (afterName) {
            afterName = false;
        } else if (!first.isEmpty()) {
            // Only the first member of an object sees TRUE. For example, name("a") then value("1")
            // then name("b") writes {"a":"1","b":
            if (!first.pop()) {
                out.append(',');
            }
            first.push(Boolean.FALSE);
        }
    }

    private void quote(String s) {
        out.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                case '\b': out.append("\\b"); break;
                case '\f': out.append("\\f"); break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        out.append('"');
    }
}
