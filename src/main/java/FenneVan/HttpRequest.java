/*
 * Mutable holder. The configuration and client are fixed at construction. The URL and the
 * authorization, content type and user agent values start null and stay null until their setters
 * run. Whoever sends the request reads them back through the getters.
 */
package FenneVan;

import java.net.http.HttpClient;

/**
 * An HTTP request being prepared: its URL and headers, and the configuration and client of the
 * transport that sends it.
 */
public class HttpRequest {
    /**
     * The transport's configuration section, handed over unchanged for the sender to read.
     */
    private final VariableSection config;
    /**
     * The client that will send this request, typically one made by ClientFactory.create.
     */
    private final HttpClient client;
    private String url;
    private String authorization;
    private String contentType;
    private String userAgent;

    public HttpRequest(VariableSection config, HttpClient client) {
        this.config = config;
        this.client = client;
    }

    public VariableSection getConfig() {
        return config;
    }

    public HttpClient getClient() {
        return client;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
