package FenneVan;

/**
 * Text helpers.
 */
final class TextUtil {
	private TextUtil() {
	}

	/** True when both texts are null or equal. */
	public static boolean equal(String a, String b) {
		return (a == null) ? (b == null) : a.equals(b);
	}
}
