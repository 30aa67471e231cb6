/*
 * Drives BigQueryJsonHandler the way a transport would and checks the JSON lines it writes to the
 * request's updates stream: schema lines marked @isschema come first, then one object per row.
 * Each run builds a fresh RequestContext over a shared output buffer, loads inputs through
 * DriverConfig.addInputs, and registers a page provider that records each page token the handler
 * publishes. Bodies are written with single quotes, turned into JSON by json(), and fed in three
 * byte slices, so decoding must survive a UTF-8 character split across calls. Other cases cover
 * request building, table names, type mapping, read limits, audit logging and a page buffer.
 */
package FenneVan;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class BigQueryJsonHandlerTest {
    /**
     * Each published token has the form jobId|pageToken|location|position, for example
     * "j1|tok|US|" when no position follows.
     */
    private final List<String> tokens = new ArrayList<>();
    /**
     * Reset at the start of each run, so the returned lines hold only the response just fed.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private RequestContext rc;
    private BigQueryJsonHandler handler;
    /**
     * Set by run when finish throws and cleared to null otherwise, so a case can check a failure
     * without catching it.
     */
    private DriverException error;

    /**
     * Covers a REQUIRED integer, a NULLABLE record with two subfields, a REPEATED string and a
     * RANGE of DATE, so flattening and unnesting each have something to act on.
     */
    private static final String SCHEMA = "'schema':{'fields':[{'name':'id','type':'INTEGER','mode':'REQUIRED'},"
            + "{'name':'rec','type':'RECORD','mode':'NULLABLE','fields':[{'name':'a','type':'STRING','mode':'NULLABLE'},"
            + "{'name':'n','type':'INTEGER','mode':'NULLABLE'}]},{'name':'tags','type':'STRING','mode':'REPEATED'},"
            + "{'name':'r','type':'RANGE','mode':'NULLABLE','rangeElementType':{'type':'DATE'}}]},";
    /**
     * The first row fills every field; the second has a null record, an empty repeated list and a
     * null range.
     */
    private static final String NESTED = "{'kind':'bigquery#queryResponse'," + SCHEMA
            + "'jobReference':{'projectId':'p1','jobId':'j1','location':'US'},'pageToken':'tok','rows':["
            + "{'f':[{'v':'1'},{'v':{'f':[{'v':'x'},{'v':'5'}]}},{'v':[{'v':'t1'},{'v':'t2'}]},{'v':'[2020-01-01, UNBOUNDED)'}]},"
            + "{'f':[{'v':'2'},{'v':null},{'v':[]},{'v':null}]}]}";

    private static String json(String s) {
        // Only the quote character changes, so a value holding a quote is written as \' in the
        // body and becomes an escaped \" in the JSON.
        return s.replace('\'', '"');
    }

    private DefaultConnectionProperties props(Map<String, Object> inputs) throws DriverException {
        // Only the output stream is supplied; every other part of the context is null or zero.
        rc = new RequestContext(null, null, out, null, null, 0);
        DriverConfig.addInputs(rc, inputs);
        // The handler finds the page provider under PAGEPROVIDER, and each token it publishes is
        // appended to tokens.
        rc.setAttribute("PAGEPROVIDER", (PageProvider) tokens::add);
        return new DefaultConnectionProperties(rc);
    }

    /** Drives a handler as a transport does: the body in three pieces, one cut inside a character. */
    private List<String> run(Map<String, Object> inputs, byte[] b, boolean unrested, String contentType) throws Exception {
        out.reset();
        handler = new BigQueryJsonHandler(props(inputs));
        handler.start(handler, false, unrested);
        handler.onHeader("Content-Type", contentType);
        // Walks to the first byte with its high bit set, which is negative as a Java byte and
        // starts a multibyte UTF-8 character, then cuts one byte past it so the first slice ends
        // inside that character. An all-ASCII body, or one whose only such byte is last, is cut at
        // a third of its length: a 30-byte body gives cut 10.
        int cut = 0;
        while (cut < b.length - 1 && b[cut] >= 0) cut++;
        cut = cut < b.length - 1 ? cut + 1 : b.length / 3;
        handler.onBytes(1, b, 0, cut);
        // The second slice runs from the cut to the middle, or is empty when the cut is already
        // past it. The third slice takes the rest: for 30 bytes cut at 10 the slices are 0 to 10,
        // 10 to 15 and 15 to 30.
        handler.onBytes(1, b, cut, b.length / 2 > cut ? b.length / 2 - cut : 0);
        int done = Math.max(cut, b.length / 2);
        handler.onBytes(1, b, done, b.length - done);
        error = null;
        try {
            // Errors stored while bytes were fed are thrown here, so the result is read from error
            // after every run.
            handler.finish();
        } catch (DriverException ex) {
            error = ex;
        }
        return out.toString(StandardCharsets.UTF_8).lines().collect(Collectors.toList());
    }

    private List<String> run(Map<String, Object> inputs, String body) throws Exception {
        // Default feed: a string body, the unrested flag true, and a JSON content type that
        // declares UTF-8.
        return run(inputs, json(body).getBytes(StandardCharsets.UTF_8), true, "application/json; charset=UTF-8");
    }

    private static List<String> data(List<String> lines) {
        return lines.stream().filter(l -> !l.contains("@isschema")).collect(Collectors.toList());
    }

    private static List<String> columns(List<String> lines) {
        // Keeps only schema lines and pulls out each ColumnName value, giving the column names in
        // output order.
        return lines.stream().filter(l -> l.contains("@isschema"))
                .map(l -> l.replaceAll(".*\"ColumnName\":\"([^\"]*)\".*", "$1")).collect(Collectors.toList());
    }

    private static Map<String, Object> in(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Keys and values alternate, so arguments must come in pairs with a String in each even
        // position.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Test
    void queryResponseGivesColumnsRowsAndPageToken() throws Exception {
        // Two rows, one holding escaped quotes and a non-ASCII letter, the other a null age, plus
        // a page token and a complete job.
        List<String> lines = run(in(), "{'kind':'bigquery#queryResponse','schema':{'fields':[{'name':'Name','type':'STRING','mode':'NULLABLE'},"
                + "{'name':'age','type':'INTEGER','mode':'NULLABLE'}]},'jobReference':{'projectId':'p1','jobId':'j1','location':'US'},"
                + "'totalRows':'2','pageToken':'tok','rows':[{'f':[{'v':'Zoë \\'q\\''},{'v':'41'}]},{'f':[{'v':'b'},{'v':null}]}],'jobComplete':true}");
        assertNull(error);
        assertEquals(List.of("Name", "age"), columns(lines));
        // The second schema line is the age column: INTEGER is reported as long, and NULLABLE as
        // Required false.
        assertTrue(lines.get(1).contains("\"DataTypeName\":\"long\",\"Required\":\"false\""));
        // Row objects use the key name although the column is reported as Name; the escaped quotes
        // survive, and a null cell becomes JSON null.
        assertEquals(List.of("{\"name\":\"Zoë \\\"q\\\"\",\"age\":\"41\"}", "{\"name\":\"b\",\"age\":null}"), data(lines));
        // One token is published for the page, with the position slot left empty.
        assertEquals(List.of("j1|tok|US|"), tokens);
        assertEquals("j1 p1 US", handler.jobId + " " + handler.projectId + " " + handler.location);
    }

    @Test
    void recordAndRepeatedFlattenedOrNot() throws Exception {
        List<String> lines = run(in(), NESTED);
        // By default a record is flattened into one column per subfield named with a dot, a
        // repeated field stays one column holding a JSON array as text, and a RANGE value is
        // passed through as its text.
        assertEquals(List.of("id", "rec.a", "rec.n", "tags", "r"), columns(lines));
        assertEquals(List.of("{\"id\":\"1\",\"rec.a\":\"x\",\"rec.n\":\"5\",\"tags\":\"[\\\"t1\\\",\\\"t2\\\"]\",\"r\":\"[2020-01-01, UNBOUNDED)\"}",
                "{\"id\":\"2\",\"rec.a\":null,\"rec.n\":null,\"tags\":\"[]\",\"r\":null}"), data(lines));

        // With FlattenObjects false the record is one column holding its JSON object as text, and
        // the INTEGER subfield n appears there as the number 5 rather than the string "5".
        lines = run(in("FlattenObjects", "false"), NESTED);
        assertEquals(List.of("id", "rec", "tags", "r"), columns(lines));
        assertEquals(List.of("{\"id\":\"1\",\"rec\":\"{\\\"a\\\":\\\"x\\\",\\\"n\\\":5}\",\"tags\":\"[\\\"t1\\\",\\\"t2\\\"]\",\"r\":\"[2020-01-01, UNBOUNDED)\"}",
                "{\"id\":\"2\",\"rec\":null,\"tags\":\"[]\",\"r\":null}"), data(lines));
    }

    @Test
    void unnestArraysDataGivesARowPerElement() throws Exception {
        // UnnestArrays=Data writes one row per element of the repeated field, copying the other
        // columns into each; the empty list in the second row still gives one row, with tags null.
        List<String> lines = run(in("UnnestArrays", "Data", "FlattenObjects", "false"), NESTED);
        assertEquals(List.of("{\"id\":\"1\",\"rec\":\"{\\\"a\\\":\\\"x\\\",\\\"n\\\":5}\",\"tags\":\"t1\",\"r\":\"[2020-01-01, UNBOUNDED)\"}",
                "{\"id\":\"1\",\"rec\":\"{\\\"a\\\":\\\"x\\\",\\\"n\\\":5}\",\"tags\":\"t2\",\"r\":\"[2020-01-01, UNBOUNDED)\"}",
                "{\"id\":\"2\",\"rec\":null,\"tags\":null,\"r\":null}"), data(lines));
        // The unnested column's schema line keeps its REPEATED mode and STRING element type under
        // other: keys, while its DataTypeName is string.
        assertTrue(lines.get(2).contains("\"other:mode\":\"REPEATED\",\"other:dataType\":\"STRING\",\"DataTypeName\":\"string\""));
        // the token is published after the rows, with the position appended
        assertEquals(List.of("j1|tok|US|3"), tokens);
    }

    @Test
    void statusRowsAndReportedErrors() throws Exception {
        String msg = "GoogleBigQueryCore: Query did not complete synchronously";
        // An incomplete job writes a single error row asking to wait for the job, with its region
        // and job id, and finish throws the incomplete-query message.
        List<String> lines = run(in(), "{'kind':'k','jobReference':{'projectId':'p1','jobId':'j9','location':'EU'},'jobComplete':false}");
        assertEquals(List.of("{\"@iserror\":\"true\",\"Action\":\"WaitForJob\",\"Region\":\"EU\",\"JobId\":\"j9\"}"), lines);
        assertTrue(error.getMessage().startsWith(msg));
        // the piece fed when the error is stored ends inside a character
        run(in(), "{'kind':'k','jobReference':{'projectId':'p1','jobId':'j9','location':'EU'},'jobComplete':false,'x':'Zürich'}");
        assertTrue(error.getMessage().startsWith(msg));

        // A status errorResult with reason responseTooLarge gives the TooLarge action in the error
        // row.
        lines = run(in(), "{'kind':'k','jobReference':{'projectId':'p1','jobId':'j8','location':'US'},"
                + "'status':{'errorResult':{'reason':'responseTooLarge','message':'too big'}}}");
        assertEquals(List.of("{\"@iserror\":\"true\",\"Action\":\"TooLarge\",\"Region\":\"US\",\"JobId\":\"j8\"}"), lines);
        assertTrue(error.getMessage().startsWith(msg));

        // A non-JSON content type writes nothing and reports the content type it found.
        lines = run(in(), "<html>Bad gateway</html>".getBytes(StandardCharsets.UTF_8), true, "text/html");
        assertEquals(List.of(), lines);
        assertEquals("Invalid JSON markup. Expected json, but instead found [text/html].", error.getMessage());

        // The stray } is at zero-based index 19, so the reported position 20 counts from one.
        lines = run(in(), "{'kind':'k','x':[1,}");
        assertEquals(List.of(), lines);
        assertEquals("Invalid JSON markup: unexpected [}] at character 20.", error.getMessage());

        // a character left unfinished at the end of the body
        run(in(), Arrays.copyOf(json("{'kind':'k'}\u00e9").getBytes(StandardCharsets.UTF_8), 13), true, "application/json");
        // The JSON text is 14 bytes ending in the two-byte é; keeping 13 leaves its lead byte
        // alone at the end of the body, so finish reports a decoding error.
        assertTrue(error.getMessage().startsWith("Error decoding text"));

        handler = new BigQueryJsonHandler(props(in()));
        handler.start(handler, false, true);
        // Code 0 is ignored, and the later code 8 does not replace code 7, so finish throws the
        // message given with 7.
        handler.onError(0, "no error");
        handler.onError(7, "Connection reset");
        handler.onError(8, "later");
        assertEquals("Connection reset", assertThrows(DriverException.class, handler::finish).getMessage());
    }

    @Test
    void columnsFromQueryMetadata() throws Exception {
        // The metadata inputs are parallel lists, one entry per schema field. FieldQueryMeta maps
        // each query column to a field, ColumnQueryMeta gives the reported names,
        // KeyIndexQueryMeta the row keys, KeyColumns marks id as a key, and the type override sets
        // amount to decimal NUMERIC(20,4).
        List<String> lines = run(in("FieldSchemaMeta", List.of("id", "amount", "tags"), "TypeSchemaMeta", List.of("INTEGER", "NUMERIC", "INTEGER"),
                "ModeSchemaMeta", List.of("REQUIRED", "NULLABLE", "REPEATED"), "ScaleSchemaMeta", List.of("", "4", ""),
                "PrecisionSchemaMeta", List.of("", "20", ""), "NestedSchemaMeta", List.of("", "", ""),
                "FieldQueryMeta", List.of("amount", "id", "tags"), "ColumnQueryMeta", List.of("Amt", "Ident", "Tags"),
                "KeyIndexQueryMeta", List.of("k_amt", "k_id", "k_tags"), "TableQueryMeta", List.of("t1", "t1", "t1"),
                "KeyColumns", List.of("", "id"), "TypeOverrideAlias", List.of("amount"), "TypeOverrideType", List.of("decimal:NUMERIC(20,4)"),
                "SupportNativeDataType", "true"),
                json("{'kind':'k','schema':{'fields':[{'name':'id','type':'INTEGER','mode':'REQUIRED'},{'name':'amount','type':'NUMERIC','mode':'NULLABLE'},"
                        + "{'name':'tags','type':'INTEGER','mode':'REPEATED'}]},'rows':[{'f':[{'v':'7'},{'v':'1.5'},{'v':[{'v':'1'},{'v':'2'}]}]}]}")
                        .getBytes(StandardCharsets.UTF_8), false, "application/json");
        // Columns follow the query metadata order Amt, Ident, Tags, not the schema order id,
        // amount, tags.
        assertNull(error);
        assertEquals(List.of("Amt", "Ident", "Tags"), columns(lines));
        assertTrue(lines.get(0).contains("\"TableName\":\"t1\",\"IsKey\":\"false\""));
        // The override's system type and name are reported, and precision 20 and scale 4 come from
        // the metadata lists.
        assertTrue(lines.get(0).contains("\"SystemDataType\":\"NUMERIC(20,4)\",\"DataTypeName\":\"decimal\",\"Precision\":\"20\",\"Scale\":\"4\""));
        assertTrue(lines.get(1).contains("\"IsKey\":\"true\""));
        // With SupportNativeDataType the system type uses the standard name INT64, and REQUIRED
        // gives Required true.
        assertTrue(lines.get(1).contains("\"SystemDataType\":\"INT64\",\"DataTypeName\":\"long\",\"Required\":\"true\""));
        // A repeated integer is reported as ARRAY<INT64> with element type long, while the column
        // itself is still a string.
        assertTrue(lines.get(2).contains("\"SystemDataType\":\"ARRAY<INT64>\",\"ArrayValueType\":\"long\",\"DataTypeName\":\"string\""));
        // Row keys come from KeyIndexQueryMeta, and the repeated integers appear as the unquoted
        // text [1,2].
        assertEquals(List.of("{\"k_id\":\"7\",\"k_amt\":\"1.5\",\"k_tags\":\"[1,2]\"}"), data(lines));
    }

    @Test
    void createRequest() throws Exception {
        Map<String, Object> inputs = in("ApplicationName", "Reports/2.1", "Edition", "Pro");
        handler = new BigQueryJsonHandler(props(inputs));
        rc.setAttribute("connection", new ConnectionBase("PrivateEndpointNameBigQuery=https://bq.private.example", null, null, 0));
        // Building a request needs an OAuthAccessToken input; without one the call fails before
        // any URL is formed.
        assertEquals("Cannot execute this action without an OAuthAccessToken",
                assertThrows(DriverException.class, () -> handler.createRequest("p1/queries", null)).getMessage());

        inputs.put("OAuthAccessToken", "tok1");
        // Loading inputs again replaces the earlier input section, so the token is now visible to
        // the handler.
        DriverConfig.addInputs(rc, inputs);
        HttpRequest r = handler.createRequest("p1/queries", "application/json");
        // A relative path is appended to the private endpoint followed by /bigquery/v2/projects/.
        assertEquals("https://bq.private.example/bigquery/v2/projects/p1/queries", r.getUrl());
        assertEquals("Bearer tok1", r.getAuthorization());
        assertEquals("application/json", r.getContentType());
        // The user agent carries the Edition input in angle brackets, then the ApplicationName
        // input after a space.
        assertEquals("Acme BigQuery Driver/26.0.9770.0(GPN:Acme; <Pro>) Reports/2.1", r.getUserAgent());
        assertNotNull(r.getClient());
        // A path that is already an absolute URL is used unchanged.
        assertEquals("https://upload.example/x", handler.createRequest("https://upload.example/x", null).getUrl());

        rc.setAttribute("connection", new ConnectionBase("", null, null, 0));
        // With no private endpoint in the connection string, the public BigQuery endpoint is used.
        assertEquals("https://bigquery.googleapis.com/bigquery/v2/projects/p1/jobs", handler.createRequest("p1/jobs", null).getUrl());
    }

    @Test
    void tableNamesAndTypeMappings() throws Exception {
        // Missing parts come from the default project and dataset passed first. A colon separates
        // the project in the first form and dots in the others, and a name with four parts is
        // refused.
        assertArrayEquals(new String[] {"proj", "ds", "tbl"}, BigQueryJsonHandler.splitTableName("dp", "dd", "proj:ds.tbl", true));
        assertArrayEquals(new String[] {"dp", "dd", "tbl"}, BigQueryJsonHandler.splitTableName("dp", "dd", "tbl", true));
        assertArrayEquals(new String[] {"dp", "ds", "tbl"}, BigQueryJsonHandler.splitTableName("dp", "dd", "ds.tbl", false));
        assertArrayEquals(new String[] {"p", "ds", "tbl"}, BigQueryJsonHandler.splitTableName("dp", "dd", "p.ds.tbl", false));
        assertEquals("Invalid table name a.b.c.d.",
                assertThrows(DriverException.class, () -> BigQueryJsonHandler.splitTableName("dp", "dd", "a.b.c.d", false)).getMessage());

        // Each listed type has its own code from 1 to 8, and STRING, like any other type not
        // listed, gives 0.
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6, 7, 8, 0}, List.of("TIMESTAMP", "DATE", "TIME", "DATETIME", "NUMERIC", "BIGNUMERIC",
                "INTERVAL", "RANGE", "STRING").stream().mapToInt(BigQueryJsonHandler::typeCodeOf).toArray());
        // Legacy type names map to standard SQL names, REPEATED wraps the name in ARRAY<>, and a
        // null type gives STRING.
        assertEquals("ARRAY<INT64>", BigQueryJsonHandler.toSystemType("INTEGER", "REPEATED"));
        assertEquals("FLOAT64 BOOL STRING", BigQueryJsonHandler.toSystemType("FLOAT", null) + " "
                + BigQueryJsonHandler.toSystemType("BOOLEAN", "NULLABLE") + " " + BigQueryJsonHandler.toSystemType(null, null));

        ColumnMetadata md = new ColumnMetadata();
        // BIGNUMERIC maps to decimal with precision 76 and scale 38.
        BigQueryJsonHandler.setColumnTypeMetadata(md, "BIGNUMERIC", "NULLABLE", false);
        assertEquals("decimal 76 38", md.get("DataTypeName") + " " + md.get("Precision") + " " + md.get("Scale"));
        // The same metadata object is reused: a repeated column is typed string unless the last
        // argument is true, which gives the element type long instead.
        BigQueryJsonHandler.setColumnTypeMetadata(md, "INTEGER", "REPEATED", false);
        assertEquals("string", md.get("DataTypeName"));
        BigQueryJsonHandler.setColumnTypeMetadata(md, "INTEGER", "REPEATED", true);
        assertEquals("long", md.get("DataTypeName"));
        // An unknown type is refused, and the message shows it in lower case.
        assertEquals("Invalid data type 'money' found in Google BigQuery response.", assertThrows(DriverException.class,
                () -> BigQueryJsonHandler.setColumnTypeMetadata(new ColumnMetadata(), "MONEY", "NULLABLE", false)).getMessage());

        // A scale is kept only for a timestamp type, matched whatever its case, and a precision
        // only for a numeric type; other types give an empty string.
        assertEquals("6|", BigQueryJsonHandler.scaleForType("6", "Timestamp") + "|" + BigQueryJsonHandler.scaleForType("6", "STRING"));
        assertEquals("38|", BigQueryJsonHandler.precisionForType("38", "numeric") + "|" + BigQueryJsonHandler.precisionForType("38", "TIME"));
    }

    @Test
    void datasetReferenceAndDestinationTable() throws Exception {
        handler = new BigQueryJsonHandler(props(in("QueryPassthrough", "true")));
        JsonWriter w = new JsonWriter().startObject();
        // The default dataset takes the dataset's project dp, not the billing project bp, and
        // writes datasetId before projectId.
        handler.writeDatasetReference("bp", "dp", "ds", w);
        handler.writeDestinationTable("p", "d", "t", w);
        assertEquals("{\"defaultDataset\":{\"datasetId\":\"ds\",\"projectId\":\"dp\"},"
                + "\"destinationTable\":{\"projectId\":\"p\",\"datasetId\":\"d\",\"tableId\":\"t\"}}", w.endObject().toString());
        w = new JsonWriter().startObject();
        // A null dataset project leaves out projectId.
        handler.writeDatasetReference("bp", null, "ds", w);
        assertEquals("{\"defaultDataset\":{\"datasetId\":\"ds\"}}", w.endObject().toString());

        // With QueryPassthrough on, an empty dataset and different billing and dataset projects
        // are refused with code 0x60004.
        DriverException ex = assertThrows(DriverException.class, () -> handler.writeDatasetReference("bp", "dp", "", new JsonWriter()));
        assertEquals(0x60004, ex.getCode());
        assertTrue(ex.getMessage().startsWith("Cannot query when QueryPassthrough=true with different BillingProjectId and ProjectId"));
        w = new JsonWriter();
        // Matching projects and a null dataset write nothing.
        handler.writeDatasetReference("bp", "bp", null, w);
        assertEquals("", w.toString());
    }

    /**
     * Builds a page with one INTEGER column n and one row per value; a null token leaves pageToken
     * out.
     */
    private static String page(String token, String... values) {
        StringBuilder rows = new StringBuilder();
        for (String v : values) rows.append(rows.length() == 0 ? "" : ",").append("{'f':[{'v':'" + v + "'}]}");
        return "{'kind':'k','schema':{'fields':[{'name':'n','type':'INTEGER','mode':'NULLABLE'}]},"
                + "'jobReference':{'projectId':'p1','jobId':'j1','location':'US'}," + (token == null ? "" : "'pageToken':'" + token + "',")
                + "'rows':[" + rows + "]}";
    }

    @Test
    void readLimitAndRowPositionAcrossPagesAndAuditLog() throws Exception {
        // With ReadLimit 3 both rows of the first page are kept, and rowPosition counts them.
        assertEquals(List.of("{\"n\":\"1\"}", "{\"n\":\"2\"}"), data(run(in("ReadLimit", "3"), page("t2", "1", "2"))));
        int position = handler.rowPosition;
        assertEquals(2, position);
        // Starting at position 2, only one more row fits under the limit, so the second page gives
        // a single row and position 3.
        assertEquals(List.of("{\"n\":\"3\"}"), data(run(in("ReadLimit", "3", "RowPosition", "" + position), page("t3", "3", "4"))));
        assertEquals(3, handler.rowPosition);

        // unnested pages publish the next token with the position only while rows remain
        tokens.clear();
        run(in("UnnestArrays", "data", "ReadLimit", "3"), page("t2", "1", "2"));
        run(in("UnnestArrays", "data", "ReadLimit", "3", "RowPosition", "2"), page("t3", "3", "4"));
        // The first page publishes t2 with position 2; the second page reaches the limit, so t3 is
        // not published.
        assertEquals(List.of("j1|t2|US|2"), tokens);

        List<String> log = new ArrayList<>();
        handler = new BigQueryJsonHandler(props(in()));
        // The audit logger is found under the bigqueryaudit attribute and receives project, job id
        // and location.
        rc.setAttribute("bigqueryaudit", (AuditLogger) (p, j, l) -> log.add(p + "/" + j + "/" + l));
        handler.start(handler, true, true);
        byte[] b = json(page(null, "1")).getBytes(StandardCharsets.UTF_8);
        handler.onBytes(1, b, 0, b.length);
        handler.finish();
        // After finish the logger holds one entry taken from the page's job reference.
        assertEquals(List.of("p1/j1/US"), log);

        // with a page buffer, rows go into it in place of the updates stream
        List<String> buffered = new ArrayList<>();
        out.reset();
        // StoragePageSize becomes the capacity given to the page buffer, and the column names come
        // from ColumnQueryMeta.
        handler = new BigQueryJsonHandler(props(in("StoragePageSize", "50", "ColumnQueryMeta", List.of("N"))));
        rc.setAttribute("QueryPageBuffer", new QueryPageBuffer() {
            public void initialize(int capacity, String[] columns) { buffered.add(capacity + " " + columns[0]); }
            public void addRow(ColumnMetadata row) { buffered.add(row.getValues().toString()); }
            public void endPage() { buffered.add("end"); }
        });
        handler.start(handler, false, true);
        b = json(page(null, "1", "2")).getBytes(StandardCharsets.UTF_8);
        handler.onBytes(1, b, 0, b.length);
        handler.finish();
        // The buffer is initialized once, gets one addRow per row and one endPage, while the
        // updates stream gets no data lines.
        assertEquals(List.of("50 N", "{n=1}", "{n=2}", "end"), buffered);
        assertEquals(List.of(), data(out.toString(StandardCharsets.UTF_8).lines().collect(Collectors.toList())));
    }
}
