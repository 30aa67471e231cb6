package FenneVan;

/**
 * Settings of one request: who calls, the proxy and TLS settings and where the driver lives.
 */
public class RequestSettings
{
	public String userAgentCaller;
	public String proxyServer;
	public String proxyPort;
	public String proxyUser;
	public String proxyPassword;
	public String proxySsl;
	public String proxyAuthScheme;
	public String proxyAuto;
	public String[] sslProtocols;
	public String baseUrl;
	public String serialNo;
	public String metaChain;
}
