package FenneVan;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a connection's statements. The data source stands in as the H2 database whose JDBC URL
 * is the connection's "Database" property; it is opened on first use and kept until released.
 */
public class QueryExecutor {
  private final DriverConnection connection;
  private Connection database;

  public QueryExecutor(DriverConnection connection) {
    this.connection = connection;
  }

  /**
   * Runs the request's statement with its parameters bound, giving at most maxRows rows (0: all).
   * After a modifying statement the connection's context keeps the generated keys.
   */
  public ResultCursor execute(QueryRequest request, QueryOptions options, int maxRows)
      throws DriverException {
    try {
      PreparedStatement st = open().prepareStatement(request.getCommand().getQuery().getText(),
          Statement.RETURN_GENERATED_KEYS);
      try {
        st.setMaxRows(maxRows);
        Object[] parameters = request.getParameters();
        for (int i = 0; i < parameters.length; i++) {
          st.setObject(i + 1, parameters[i]);
        }
        if (st.execute()) {
          return QueryCursor.read(connection.get("Database"), st.getResultSet());
        }
        List<PropertyRecord> keys = new ArrayList<PropertyRecord>();
        QueryCursor generated = QueryCursor.read(connection.get("Database"), st.getGeneratedKeys());
        while (generated.next()) {
          PropertyRecord record = RecordFactory.create();
          for (ColumnDefinition column : generated.getColumns()) {
            Object value = generated.getObject(column.getIndex());
            record.addValue(column.getName(), value == null ? null : value.toString());
          }
          keys.add(record);
        }
        connection.getContext().setLastRecords(keys);
        return new QueryCursor(new ColumnDefinition[0], new ArrayList<Object[]>());
      } finally {
        st.close();
      }
    } catch (Exception ex) {
      throw ConnectorExceptions.wrap(ex);
    }
  }

  private synchronized Connection open() throws Exception {
    if (database == null) {
      database = DriverManager.getConnection(connection.get("Database"));
    }
    return database;
  }

  /** Closes the database connection, if open. */
  public synchronized void close() throws Exception {
    if (database != null) {
      database.close();
      database = null;
    }
  }
}
