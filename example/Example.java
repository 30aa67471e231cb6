/*
 * Runs one session against an in-memory H2 database. The outer try-with-resources closes the
 * wrapped connection last, after each statement and result set nested inside it.
 */
import FenneVan.ConnectionWrapper;
import FenneVan.PreparedStatementWrapper;
import FenneVan.ScopedResultSet;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/** Creates a table through a ConnectionWrapper over H2, inserts two rows and reads them back. */
public class Example {
    public static void main(String[] args) throws Exception {
        // With this URL, H2 drops the in-memory database once its last connection closes, so the
        // table exists only for this run.
        try (Connection conn = new ConnectionWrapper(DriverManager.getConnection("jdbc:h2:mem:example"))) {
            try (Statement st = conn.createStatement()) {
                st.execute("CREATE TABLE city(id INT PRIMARY KEY, name VARCHAR(40))");
            }
            // One prepared statement runs twice. Both parameters are bound again before each
            // executeUpdate.
            try (PreparedStatementWrapper ps = new PreparedStatementWrapper(conn.prepareStatement("INSERT INTO city VALUES(?, ?)"))) {
                ps.setInt(1, 1);
                ps.setString(2, "Lisbon");
                ps.executeUpdate();
                ps.setInt(1, 2);
                ps.setString(2, "Oslo");
                ps.executeUpdate();
            }
            // Resources close in reverse order, the result set before its statement. ORDER BY id
            // makes the output "1 Lisbon" and then "2 Oslo".
            try (Statement st = conn.createStatement();
                 ScopedResultSet rs = new ScopedResultSet(st.executeQuery("SELECT id, name FROM city ORDER BY id"))) {
                while (rs.next()) {
                    System.out.println(rs.getInt("id") + " " + rs.getString("name"));
                }
            }
        }
    }
}
