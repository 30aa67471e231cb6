/*
 * DriverConfig loads a settings file or system properties into static fields, and execute builds
 * request settings and variables from them and from the bound server request. addInputs fills a
 * context's input section, lists and streams, replacing earlier inputs. Committed rows become JSON
 * lines on the updates stream, and registered JDBC drivers are found by index with their info
 * rows.
 */
package FenneVan;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DriverConfigTest {
    @TempDir
    Path dir;

    /**
     * DriverConfig and ServerContexts hold static state, so the server binding and the platform
     * property are cleared after each case.
     */
    @AfterEach
    void unbind() {
        ServerContexts.bind(null);
        System.clearProperty("platform");
    }

    private String settingsFile(String text) throws Exception {
        File f = dir.resolve("driver.properties").toFile();
        Files.writeString(f.toPath(), text);
        return f.getPath();
    }

    /**
     * Binds a fake server request that returns the override for X-HTTP-Method and a fixed
     * User-Agent.
     */
    private static void bind(String method, String override) {
        ServerContexts.bind(() -> new ServerRequest() {
            public String getMethod() { return method; }
            public String getHeader(String name) {
                return name.equals("X-HTTP-Method") ? override : name.equals("User-Agent") ? "Tool/2.0" : null;
            }
        });
    }

    @Test
    void settingsFileAndSystemPropertyFallback() throws Exception {
        // Set to true first so the check below shows the settings file turning it off.
        DriverConfig.parsePostQuery = true;
        new DriverConfig(settingsFile("platform=google_app_engine\nuse_managed_security_api=no\n"
                + "parse_querystring_for_post_request=false\n"), "caller");
        assertEquals("google_app_engine", DriverConfig.platform);
        assertTrue(DriverConfig.useNativeCaller);
        // After this file, the platform is taken from it, useNativeCaller is on and the security
        // mode is 1.
        assertEquals(1, SecuritySettings.getMode());
        assertFalse(DriverConfig.parsePostQuery);

        // With no settings file, the platform comes from the platform system property, and Desktop
        // leaves useNativeCaller off.
        System.setProperty("platform", "Desktop");
        new DriverConfig(null, null);
        assertEquals("Desktop", DriverConfig.platform);
        assertFalse(DriverConfig.useNativeCaller);
    }

    @Test
    void executeCarriesSettingsAndServerRequest() throws Exception {
        DriverConfig config = new DriverConfig(settingsFile("proxy_server=proxy.local\nproxy_port=3128\n"
                + "proxy_user=u\nproxy_password=pw\nproxy_ssl=TRUE\nproxy_authscheme=NTLM\nproxy_auto=false\n"
                + "ssl_enabled_protocols=TLSv1.2, TLSv1.3\n"), "agent/1");
        bind("POST", "PATCH");
        RequestSettings s = context(config.execute(null, null, null, null, 1)).settings;
        assertArrayEquals(new String[] {"proxy.local", "3128", "u", "pw", "TRUE", "NTLM", "false", "agent/1"},
                new String[] {s.proxyServer, s.proxyPort, s.proxyUser, s.proxyPassword, s.proxySsl,
                        s.proxyAuthScheme, s.proxyAuto, s.userAgentCaller});
        // The protocol list is split at the comma and each name is trimmed.
        assertArrayEquals(new String[] {"TLSv1.2", "TLSv1.3"}, s.sslProtocols);
        RequestContext rc = context(config.execute(null, null, null, null, 1));
        // The X-HTTP-Method header overrides the POST method, and both the method and the user
        // agent are stored in lower case.
        assertEquals("patch", rc.getVariables().get("data:httpmethod"));
        assertEquals("tool/2.0", rc.getVariables().get("data:useragent"));

        bind("GET", null);
        assertEquals("get", context(config.execute(null, null, null, null, 1)).getVariables().get("data:httpmethod"));
        // With 8 as the last argument to execute, no httpmethod variable is set.
        assertNull(context(config.execute(null, null, null, null, 8)).getVariables().get("data:httpmethod"));
    }

    private static RequestContext context(ConnectionProperties p) {
        return ((DefaultConnectionProperties) p).getRequestContext();
    }

    @Test
    void addInputsFillsInputSectionAndStreams() throws Exception {
        Chain chain = new Chain();
        chain.add("q", "1");
        RequestContext rc = new RequestContext(null, new RequestData(chain), null, null, null, 0);
        ConnectionProperties p = new DefaultConnectionProperties(rc);
        ByteArrayInputStream in = new ByteArrayInputStream(new byte[0]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Map<String, Object> args = new LinkedHashMap<>();
        args.put("Table Name", "t1");
        args.put("KeyColumns", List.of("a", "b"));
        args.put("@raw name", "r");
        args.put("src", in);
        args.put("dst", out);
        DriverConfig.addInputs(rc, args);

        // The input named Table Name is found as table_name, so the space and the case do not
        // matter for lookup.
        assertEquals("t1", p.get("table_name"));
        assertEquals(2, p.getCount("KeyColumns"));
        assertEquals("b", p.getItem("KeyColumns", 1));
        assertArrayEquals(new String[] {"a", "b"}, StringHelper.getStringArray(p.getConfig(), "KeyColumns"));
        // A name starting with @ is kept as it stands.
        assertEquals("r", p.get("@raw name"));
        // Stream inputs are registered under a stream: prefix, not stored as values.
        assertSame(in, rc.getInputStream("stream:src"));
        assertSame(out, rc.getOutputStream("stream:dst"));
        assertEquals("?@html", rc.getSection("_meta").get(""));
        // The query chain of the request data is kept as query text.
        assertEquals("q=1", rc.settings.metaChain);

        // A second call replaces the earlier inputs, so the old value, list and stream are gone.
        DriverConfig.addInputs(rc, Map.of("Other", "x"));
        assertNull(p.get("table_name"));
        assertEquals(0, p.getCount("KeyColumns"));
        assertNull(rc.getInputStream("stream:src"));
    }

    @Test
    void committedRowsAreJsonLines() throws Exception {
        ByteArrayOutputStream updates = new ByteArrayOutputStream();
        ConnectionProperties p = new DefaultConnectionProperties(new RequestContext(null, null, updates, null, null, 0));
        // A quote in a value is escaped, a null value is written as JSON null, and each commit
        // writes one line.
        p.setValue("name", "a\"b");
        p.setValue("empty", null);
        p.commitRow();
        // newRow gives a row apart from the current one; its values reach the stream only after
        // being copied in and committed.
        ColumnMetadata held = p.newRow();
        held.set("x", "1");
        p.currentRow().copyFrom(held);
        p.commitRow();
        assertEquals("{\"name\":\"a\\\"b\",\"empty\":null}\n{\"x\":\"1\"}\n", updates.toString("UTF-8"));
    }

    /**
     * A distinct subclass, so indexOfDriver can tell it apart from the plain H2 driver.
     */
    static class OtherDriver extends org.h2.Driver {
    }

    @Test
    void registeredDriversAreFoundWithTheirInfos() {
        ColumnMetadata info = new ColumnMetadata();
        info.set("Name", "h2");
        java.sql.Driver h2 = new org.h2.Driver();
        DriverConfig.registerDriver(h2, new ColumnMetadata[] {info});
        DriverConfig.registerDriver(new OtherDriver(), null);

        int first = DriverConfig.indexOfDriver(h2);
        // Drivers get indexes in registration order, and a new instance of the subclass is found
        // at the same index as the one registered.
        assertEquals(first + 1, DriverConfig.indexOfDriver(new OtherDriver()));
        assertSame(info, DriverConfig.getDriverInfos(first)[0]);
        // A driver registered with null infos gets an empty array, while an index of -1 gives
        // null.
        assertEquals(0, DriverConfig.getDriverInfos(first + 1).length);
        assertNull(DriverConfig.getDriverInfos(-1));
        DriverConfig.setType(info, first + 1);
        // An index past the registered drivers throws instead of being ignored.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> DriverConfig.setType(info, first + 2));
    }
}
