package FenneVan;

/**
 * A parsed statement to run, with its command type.
 */
public class QueryCommand {
  private final ParsedQuery query;
  private final int type;

  public QueryCommand(ParsedQuery query, int type) {
    this.query = query;
    this.type = type;
  }

  public ParsedQuery getQuery() {
    return query;
  }
}
