/*
 * Checks that the delegating JDBC wrappers give the same results as the raw H2 connection they
 * wrap. open() opens an in-memory database, wraps the connection and fills a two-row item table.
 * close() closes the connection through the wrapper. The tests cover transactions, parameter
 * binding, a callable statement's out parameter, SQL NULL handling, metadata lookups, and
 * exceptions passing through the wrappers unchanged.
 */
package FenneVan;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JdbcWrappersTest {
    private Connection raw;
    private ConnectionWrapper conn;

    @BeforeEach
    void open() throws SQLException {
        raw = DriverManager.getConnection("jdbc:h2:mem:wrappers");
        conn = new ConnectionWrapper(raw);
        try (Statement st = new StatementWrapper(conn.createStatement())) {
            st.execute("CREATE TABLE item(id INT PRIMARY KEY, name VARCHAR(20))");
            // Row 2 is stored with a NULL name, which the null-handling checks rely on. The counts
            // in the transaction test start from these two rows.
            st.executeUpdate("INSERT INTO item VALUES(1, 'one'), (2, NULL)");
        }
    }

    @AfterEach
    void close() throws SQLException {
        conn.close();
    }

    /**
     * Reads COUNT(*) through a ScopedResultSet. Try-with-resources closes the result set before
     * the statement.
     */
    private int count() throws SQLException {
        try (Statement st = conn.createStatement(); ResultSet rs = new ScopedResultSet(st.executeQuery("SELECT COUNT(*) FROM item"))) {
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    void connectionCommitsAndRollsBack() throws SQLException {
        // With autocommit off, rollback discards the insert of row 3 and commit keeps row 4, so
        // the count goes 2, 2, then 3.
        conn.setAutoCommit(false);
        try (Statement st = conn.createStatement()) {
            st.executeUpdate("INSERT INTO item VALUES(3, 'three')");
            conn.rollback();
            assertEquals(2, count());
            st.executeUpdate("INSERT INTO item VALUES(4, 'four')");
            conn.commit();
        }
        assertEquals(3, count());
        // commit does not switch autocommit back on.
        assertFalse(conn.getAutoCommit());
    }

    @Test
    void statementsRunThroughWrappers() throws SQLException {
        try (PreparedStatement ps = new PreparedStatementWrapper(conn.prepareStatement("UPDATE item SET name = ? WHERE id = ?"))) {
            ps.setString(1, "two");
            ps.setInt(2, 2);
            // executeUpdate returns the affected row count, which is the one row with id 2.
            assertEquals(1, ps.executeUpdate());
        }
        try (Statement st = new StatementWrapper(conn.createStatement())) {
            // execute returns true when the statement produced a result set, which is then fetched
            // separately with getResultSet.
            assertTrue(st.execute("SELECT name FROM item WHERE id = 2"));
            ResultSet rs = st.getResultSet();
            assertTrue(rs.next());
            assertEquals("two", rs.getString(1));
        }
        // JDBC escape syntax calls H2's UPPER function. Parameter 1 is the return value,
        // registered as an out parameter before execute.
        try (CallableStatement cs = new ForwardingCallableStatement(conn.prepareCall("{? = CALL UPPER(?)}"))) {
            cs.registerOutParameter(1, Types.VARCHAR);
            cs.setString(2, "abc");
            cs.execute();
            assertEquals("ABC", cs.getString(1));
        }
    }

    @Test
    void scopedResultSetReadsRowsAndValues() throws SQLException {
        try (Statement st = conn.createStatement();
             ScopedResultSet rs = new ScopedResultSet(st.executeQuery("SELECT id, name FROM item ORDER BY id"))) {
            assertTrue(rs.next());
            assertEquals(1, rs.getInt("id"));
            assertEquals("one", rs.getString(2));
            assertTrue(rs.next());
            // getString gives null for SQL NULL, and wasNull confirms that the last read column
            // was NULL.
            assertNull(rs.getString("name"));
            assertTrue(rs.wasNull());
            assertFalse(rs.next());
        }
    }

    @Test
    void metadataWrappersDescribeTablesAndColumns() throws SQLException {
        DatabaseMetaData md = new DatabaseMetaDataWrapper(conn.getMetaData());
        // H2 stores unquoted names in upper case, hence "ITEM". Both table type names are passed
        // so the lookup matches whichever one the driver reports for ordinary tables.
        try (ResultSet rs = md.getTables(null, null, "ITEM", new String[] {"TABLE", "BASE TABLE"})) {
            assertTrue(rs.next());
            assertEquals("ITEM", rs.getString("TABLE_NAME"));
        }
        try (ResultSet rs = md.getColumns(null, null, "ITEM", "NAME")) {
            assertTrue(rs.next());
            assertEquals(Types.VARCHAR, rs.getInt("DATA_TYPE"));
        }
        try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT id, name FROM item")) {
            ResultSetMetaDataWrapper rmd = new ResultSetMetaDataWrapper(rs.getMetaData());
            assertEquals(2, rmd.getColumnCount());
            // Result-set metadata uses 1-based column indexes.
            assertEquals("NAME", rmd.getColumnName(2));
            assertEquals(Types.INTEGER, rmd.getColumnType(1));
        }
    }

    @Test
    void wrappersNameTheirDelegateAndPassErrors() throws SQLException {
        // getImpl exposes the wrapped object. isProxyFor is true for the interface the delegate
        // implements and false for an unrelated class.
        assertSame(raw, conn.getImpl());
        assertTrue(conn.isProxyFor(Connection.class));
        assertFalse(conn.isProxyFor(String.class));
        Statement inner = conn.createStatement();
        StatementWrapper st = new StatementWrapper(inner);
        assertSame(inner, st.getImpl());
        SQLException e = assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM missing"));
        assertTrue(e.getMessage().contains("MISSING"), e.getMessage());
        // Reading column 9 of a one-column result throws a SQLException through the
        // ScopedResultSet.
        assertThrows(SQLException.class, () -> new ScopedResultSet(inner.executeQuery("SELECT 1")).getString(9));
        st.close();
    }
}
