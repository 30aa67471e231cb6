/*
 * ConnectionHelper creates a connection from a request's Database and other inputs, here against
 * an in-memory H2 database, and parses connection strings into a property store whose lookups
 * ignore case.
 */
package FenneVan;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import org.junit.jupiter.api.Test;

class ConnectionHelperTest {

  @Test
  void createConnectionTakesTheRequestsInputs() throws Exception {
    RequestContext request = new RequestContext(null, null, null, null, null, 0);
    DriverConfig.addInputs(request, Map.of("Database", "jdbc:h2:mem:helper", "ProjectId", "p1"));
    DriverConnection connection = ConnectionHelper.createConnection(request);
    // Properties are looked up whatever their case, so the ProjectId input is found as projectid.
    assertEquals("p1", connection.get("projectid"));
    PropertyRecord[] rows = JdbcUtils.queryRecords("SELECT 1 + 1 AS two", connection);
    assertEquals("2", rows[0].getValue("TWO", 0));
    ((Releasable) connection).release();
  }

  @Test
  void connectionStringFillsThePropertyStore() throws Exception {
    // Spaces around names and values are trimmed and empty segments between semicolons are
    // skipped.
    ConnectionHelper c = new ConnectionHelper(" Database = jdbc:h2:mem:x ;;User=sa;", "h2", null, 0);
    assertEquals("jdbc:h2:mem:x", c.get("DATABASE"));
    assertEquals("sa", ((JdbcUtils.ValueHolder) c.getPropertyStore().get("user")).value);
    assertNull(c.get("Password"));
    // A segment without '=' is refused, and a connection string with no Database fails only when a
    // query is run.
    assertThrows(DriverException.class, () -> new ConnectionHelper("Database", "h2", null, 0));
    assertThrows(DriverException.class,
        () -> JdbcUtils.queryRecords("SELECT 1", new ConnectionHelper("User=sa", "h2", null, 0)));
  }
}
