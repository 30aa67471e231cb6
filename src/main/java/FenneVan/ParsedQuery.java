package FenneVan;

/**
 * A statement's text and its operation, taken from its first word (null when not one of
 * OperationType).
 */
public class ParsedQuery {
  private final String text;
  private final OperationType operation;

  private ParsedQuery(String text, OperationType operation) {
    this.text = text;
    this.operation = operation;
  }

  public static ParsedQuery parse(String text) {
    String[] words = text.trim().split("\\s+", 2);
    OperationType operation = null;
    for (OperationType t : OperationType.values()) {
      if (t.name().equalsIgnoreCase(words[0])) {
        operation = t;
      }
    }
    return new ParsedQuery(text, operation);
  }

  public String getText() {
    return text;
  }

  public OperationType getOperation() {
    return operation;
  }
}
