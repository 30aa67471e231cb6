/*
 * Tests JdbcUtils against an in-memory H2 database reached through a ConnectionHelper that is
 * stored as the request's "connection" attribute. Before each test, connect() builds the request,
 * the properties object and the connection, then creates the item table. After each test, close()
 * releases the connection. The tests cover reading and writing properties, copying records,
 * running SQL that returns rows or generated keys, and reflective instance creation.
 */
package FenneVan;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JdbcUtilsTest {
  private RequestContext request;
  private ConnectionProperties props;
  private ConnectionBase connection;

  @BeforeEach
  void connect() throws Exception {
    request = new RequestContext(null, null, null, null, null, 0);
    // The properties object reaches the connection by reading the request's "connection"
    // attribute, so that attribute must be set before any property call.
    props = new DefaultConnectionProperties(request);
    connection = new ConnectionHelper("Database=jdbc:h2:mem:jdbcutils", "h2", null, 0);
    request.setAttribute("connection", connection);
    // queryRecords runs DDL as well as queries, and its result is ignored here.
    JdbcUtils.queryRecords("CREATE TABLE item(id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(20), note VARCHAR(20))", connection);
  }

  @AfterEach
  void close() throws Exception {
    connection.release();
  }

  @Test
  void propertiesAreSetAndReadThroughTheConnection() throws Exception {
    JdbcUtils.setConnectionProperty(props, "Timeout", 30);
    assertEquals(30, JdbcUtils.getConnectionProperty(props, "Timeout"));
    // The getter returns a value equal to Integer 30. The connection itself holds the string "30"
    // under the lower-case key, so the setter lowers the name and stores the value as text.
    assertEquals("30", connection.get("timeout"));
    // Keys given in the ConnectionHelper connection string can be read as properties too.
    assertEquals("jdbc:h2:mem:jdbcutils", JdbcUtils.getConnectionProperty(props, "Database"));
    assertNull(JdbcUtils.getConnectionProperty(props, "Missing"));
    request.setAttribute("connection", "not a connection");
    // Once the attribute no longer holds a connection, the property lookup fails with a cast error
    // instead of returning null.
    assertThrows(ClassCastException.class, () -> JdbcUtils.getConnectionProperty(props, "Timeout"));
  }

  @Test
  void copyRecordClearsIdAndKeepsDestinationOnlyValues() throws Exception {
    PropertyRecord source = RecordFactory.create();
    source.setId("7");
    source.setType("item");
    source.addValue("tag", "a");
    source.addValue("tag", "b");
    PropertyRecord dest = RecordFactory.create();
    dest.setId("9");
    dest.addValue("tag", "old");
    dest.addValue("extra", "e");
    JdbcUtils.copyRecord(source, dest);
    // copyRecord clears the destination id and copies the type. It replaces "tag" outright,
    // leaving two values and not three, and it keeps "extra", which only the destination had.
    assertNull(dest.getId());
    assertEquals("item", dest.getType());
    assertEquals(2, dest.getValueCount("tag"));
    assertEquals("b", dest.getValue("tag", 1));
    assertEquals("e", dest.getValue("extra", 0));
  }

  @Test
  void queryRecordsReadsRowsAndGeneratedKeys() throws Exception {
    PropertyRecord[] keys = JdbcUtils.queryRecords("INSERT INTO item(name, note) VALUES ('a', NULL)", connection);
    assertEquals(1, keys.length);
    // The generated key comes back as a record whose column name H2 reports in upper case and
    // whose value is the text "1".
    assertEquals("1", keys[0].getValue("ID", 0));
    JdbcUtils.queryRecords("INSERT INTO item(name, note) VALUES ('b', 'n')", connection);

    PropertyRecord[] rows = JdbcUtils.queryRecords("SELECT id, name, note FROM item ORDER BY id", connection);
    assertEquals(2, rows.length);
    // A SQL NULL is read back as an empty string, not null.
    assertEquals("", rows[0].getValue("NOTE", 0));
    assertEquals("b", rows[1].getValue("NAME", 0));
    assertEquals(0, JdbcUtils.queryRecords("SELECT * FROM item WHERE id < 0", connection).length);
    // A statement that affects no rows gives an empty array, just as an empty query does.
    assertEquals(0, JdbcUtils.queryRecords("DELETE FROM item WHERE id < 0", connection).length);

    DriverException e = assertThrows(DriverException.class,
        () -> JdbcUtils.queryRecords("SELECT * FROM missing", connection));
    // The H2 error is wrapped in a DriverException whose message keeps the upper-cased table name.
    assertTrue(e.getMessage().contains("MISSING"));
  }

  @Test
  void createsInstancesAndMatchesExactClasses() throws Exception {
    assertEquals(ArrayList.class, JdbcUtils.createInstance(ArrayList.class).getClass());
    // An interface cannot be instantiated, so the failure surfaces as a DriverException.
    assertThrows(DriverException.class, () -> JdbcUtils.createInstance(Runnable.class));
    assertTrue(JdbcUtils.containsInstanceOf(new Object[] {"s", 1}, Integer.class));
    // The match is on the exact class, so an Integer does not count as an instance of Number.
    assertFalse(JdbcUtils.containsInstanceOf(new Object[] {1}, Number.class));
  }
}
