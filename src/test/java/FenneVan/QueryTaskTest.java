/*
 * Tests ResultFetcher, which runs a parameterised query on a ConnectionHelper, both directly and
 * through AsyncRunner, which reports to a ConnectionListener from another thread. fill() creates a
 * four-row sale table in in-memory H2. The listener appends events to a shared list and counts
 * down ended on stop, complete or error. run() starts the runner and waits up to five seconds for
 * that, and onStart records whether it ran off the test thread.
 */
package FenneVan;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class QueryTaskTest {
    private ConnectionHelper conn;
    /**
     * The list is synchronized because the runner's thread writes events while the test thread
     * reads them.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * A count of one means the first terminal event releases the waiting test.
     */
    private final CountDownLatch ended = new CountDownLatch(1);
    private final ConnectionListener listener = new ConnectionListener() {
        public void onStart(QueryCommand c) { events.add("start:" + (Thread.currentThread() != main)); }
        public void onStop(QueryCommand c) { events.add("stop"); ended.countDown(); }
        public void onComplete(QueryCommand c) { events.add("complete"); ended.countDown(); }
        public void onRow(QueryCommand c, RowData row) { events.add("row:" + row.getValue(0)); }
        public void onUpdate(QueryCommand c, RowData row) { }
        public void onError(QueryCommand c, RowData row, Exception ex) { events.add("error"); ended.countDown(); }
        public void onMessage(String message) { }
    };
    private Thread main;

    @BeforeEach
    void fill() throws Exception {
        main = Thread.currentThread();
        conn = new ConnectionHelper("Database=jdbc:h2:mem:tasks", "h2", null, 0);
        JdbcUtils.queryRecords("CREATE TABLE sale(id INT PRIMARY KEY, region VARCHAR(10))", conn);
        JdbcUtils.queryRecords("INSERT INTO sale VALUES (1, 'west'), (2, 'east'), (3, 'west'), (4, 'west')", conn);
    }

    @AfterEach
    void close() throws Exception {
        conn.release();
    }

    private ResultFetcher fetcher(String sql, Object[] parameters, int limit) {
        ResultFetcher f = new ResultFetcher();
        // A limit of 2 caps the page at two rows. A limit of 0 returned every matching row in
        // these tests.
        f.setQuery(conn, sql, parameters, limit);
        return f;
    }

    private List<String> run(QueryTask task) throws Exception {
        new AsyncRunner(listener, task).start();
        assertTrue(ended.await(5, TimeUnit.SECONDS));
        return events;
    }

    @Test
    void fetchResultsGivesOnePageOfTheBoundQuery() throws Exception {
        ResultPage page = fetcher("SELECT id, region FROM sale WHERE region = ? ORDER BY id",
                new Object[] {"west"}, 2).fetchResults();
        // Column names come back as H2 reports them, upper case.
        assertEquals("REGION", page.getColumns()[1].getName());
        assertEquals(2, page.getRows().size());
        // Each row is an Object array of the JDBC values, here an Integer id and a String region.
        assertArrayEquals(new Object[] {3, "west"}, page.getRows().get(1));
        // The text is bound as a parameter and not spliced into the SQL, so it only matches a
        // region with exactly that value, and there is none.
        assertEquals(0, fetcher("SELECT id FROM sale WHERE region = ?",
                new Object[] {"x' OR '1'='1"}, 0).fetchResults().getRows().size());

        DriverException e = assertThrows(DriverException.class,
                () -> fetcher("SELECT nope FROM sale", null, 0).fetchResults());
        // The driver's SQLException is kept as the cause of the DriverException.
        assertInstanceOf(SQLException.class, e.getCause());
    }

    @Test
    void asyncRunnerReportsRowsThenCompletion() throws Exception {
        // The runner reports each row as its own event in query order, and then completion.
        assertEquals(List.of("start:true", "row:3", "row:4", "complete"),
                run(fetcher("SELECT id FROM sale WHERE id > ? ORDER BY id", new Object[] {2}, 0)));
    }

    @Test
    void asyncRunnerReportsAFailingQuery() throws Exception {
        // A failing query yields an error event with no rows and no completion.
        assertEquals(List.of("start:true", "error"), run(fetcher("SELECT * FROM missing", null, 0)));
    }

    @Test
    void onFinishedCancelsTheRunner() throws Exception {
        CountDownLatch fetching = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // The subclass signals that it has entered fetchResults and then blocks, so the cancel
        // arrives in the middle of a fetch.
        QueryTask slow = new ResultFetcher() {
            @Override
            public ResultPage fetchResults() throws Exception {
                fetching.countDown();
                release.await();
                return super.fetchResults();
            }
        };
        slow.setQuery(conn, "SELECT id FROM sale", null, 0);
        AsyncRunner runner = new AsyncRunner(listener, slow);
        runner.start();
        assertTrue(fetching.await(5, TimeUnit.SECONDS));
        // After the cancel, the fetch is let go. The runner then reports stop instead of rows and
        // complete.
        runner.onFinished(true);
        release.countDown();
        assertTrue(ended.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("start:true", "stop"), events);
    }
}
