/*
 * Static helpers that treat null and empty text alike for defaults, parse with fallbacks, compare,
 * split, normalise names and build unique ids.
 */
package FenneVan;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Null-safe string helpers shared by the parts of the library.
 */
public final class StringHelper {

    private StringHelper() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isEmpty(String s) {
        return isNullOrEmpty(s);
    }

    public static String ifEmpty(String s, String dflt) {
        // Empty counts as missing, so ifEmpty("", "x") gives "x", while coalesce below replaces
        // only null.
        return isNullOrEmpty(s) ? dflt : s;
    }

    public static String coalesce(String a, String b) {
        return a != null ? a : b;
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        // Two nulls are equal, and null against any text is not.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static String toLowerCase(String s) {
        // Uses the default locale, unlike RowKey's Locale.ROOT.
        return s == null ? null : s.toLowerCase();
    }

    public static boolean toBoolean(String s, boolean dflt) {
        return parseBoolean(s, dflt);
    }

    public static boolean parseBoolean(String s, boolean dflt) {
        if (isNullOrEmpty(s)) {
            return dflt;
        }
        // After trimming, true/yes/1 and false/no/0 are recognised ignoring case; any other text,
        // such as "maybe", gives dflt.
        String t = s.trim();
        if (t.equalsIgnoreCase("true") || t.equalsIgnoreCase("yes") || t.equals("1")) {
            return true;
        }
        if (t.equalsIgnoreCase("false") || t.equalsIgnoreCase("no") || t.equals("0")) {
            return false;
        }
        return dflt;
    }

    public static int toInt(String s, int dflt) {
        try {
            // " 42 " gives 42, while "4.2" or a value beyond int range gives dflt.
            return isNullOrEmpty(s) ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** Splits at each occurrence of the literal separator. */
    public static String[] split(String s, String sep) {
        ArrayList<String> parts = new ArrayList<>();
        int from = 0;
        int at;
        // The separator is literal text, not a regex, and empty parts are kept: "a,,b" split on
        // "," gives "a", "", "b", and a trailing separator adds a final "".
        while ((at = s.indexOf(sep, from)) >= 0) {
            parts.add(s.substring(from, at));
            from = at + sep.length();
        }
        parts.add(s.substring(from));
        return parts.toArray(new String[0]);
    }

    public static boolean startsWith(String s, String x, boolean ignoreCase) {
        // regionMatches returns false when x is longer than s, so no exception is thrown.
        return s != null && x != null && s.regionMatches(ignoreCase, 0, x, 0, x.length());
    }

    public static boolean endsWith(String s, String x, boolean ignoreCase) {
        return s != null && x != null && s.length() >= x.length()
                && s.regionMatches(ignoreCase, s.length() - x.length(), x, 0, x.length());
    }

    public static String getMessage(Throwable t) {
        if (t == null) {
            return "";
        }
        // Falls back to the class name when the throwable has no message.
        return t.getMessage() != null ? t.getMessage() : t.getClass().getName();
    }

    public static String generateId() {
        return UUID.randomUUID().toString();
    }

    /** The name trimmed, each character other than a letter, digit, '_' or '.' made '_'. */
    public static String normalizeName(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.trim());
        // "my col-1" becomes "my_col_1", while dots and underscores stay.
        for (int i = 0; i < sb.length(); i++) {
            char c = sb.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '.') {
                sb.setCharAt(i, '_');
            }
        }
        return sb.toString();
    }

    /** The named list of a config; an empty array when absent. */
    public static String[] getStringArray(VariableSection config, String name) {
        // A null config gives an empty array.
        return config == null ? new String[0] : config.getList(name);
    }
}
