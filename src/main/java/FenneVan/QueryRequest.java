package FenneVan;

/**
 * A command to run on a connection, with the values bound to its parameters.
 */
public class QueryRequest {
  private final DriverConnection connection;
  private final QueryCommand command;
  private final Object[] parameters;

  public QueryRequest(DriverConnection connection, QueryCommand command) {
    this.connection = connection;
    this.command = command;
    this.parameters = new Object[0];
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
}
