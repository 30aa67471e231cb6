package FenneVan;

/**
 * A command to run on a connection, with the values bound to its parameters.
 */
public class QueryRequest {
  private final DriverConnection connection;
  private final QueryCommand command;
  private final Object[] parameters;
  private final QueryOptions options;

  public QueryRequest(DriverConnection connection, QueryCommand command) {
    this.connection = connection;
    this.command = command;
    this.parameters = new Object[0];
    this.options = null;
  }

  /** A command with its parameter values; a null connection or options means the runner's own. */
  public QueryRequest(QueryCommand command, Object[] parameters, DriverConnection connection,
      QueryOptions options) {
    this.connection = connection;
    this.command = command;
    this.parameters = parameters == null ? new Object[0] : parameters;
    this.options = options;
  }

  public DriverConnection getConnection() {
    return connection;
  }

  public QueryCommand getCommand() {
    return command;
  }

  public Object[] getParameters() {
    return parameters;
  }

  public QueryOptions getOptions() {
    return options;
  }
}
