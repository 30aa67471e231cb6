package FenneVan;

import java.net.http.HttpClient;

/**
 * Creates the HTTP client that sends a connection's requests.
 */
public final class ClientFactory {

    private ClientFactory() {
    }

    public static HttpClient create(ConnectionProperties settings) {
        return HttpClient.newHttpClient();
    }
}
