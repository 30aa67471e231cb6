/*
 * Holds driver settings for one base URL and builds the connection properties for each request.
 * The constructor reads options from a PresentationReader for the base URL, falling back to JVM
 * system properties, and writes several of them into static fields shared by all instances. It
 * also creates the context, caller and request handler. execute builds a RequestContext for a
 * single request, adds the HTTP method and user agent from the current server request, copies
 * proxy and SSL settings from the reader, and wraps the context in DefaultConnectionProperties.
 * Separate static lists record registered JDBC drivers with their info rows and types by matching
 * index.
 */
package FenneVan;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Driver;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class DriverConfig
{
	public static boolean useNativeCaller = false;
	
	public static String proxyServer = "";
	public static String proxyPort = "";
	public static String proxyUser = "";
	public static String proxyPassword = "";
	public static String proxySsl = "";
	public static String proxyAuthScheme = "";
	public static String proxyAuto = "";
	
	public static String sslProtocols = "";
	public static String sslDefaults = "";
	
	public static boolean parsePostQuery = true;
	
	private static Set instances = null;
	
	private File[] files = null;
	public static String platform = "Java";

	private String baseUrl = null;
	private String userAgentCaller = null;
	private DriverCaller caller = null;
	private DriverContext context = null;
	/**
	 * This default serial number is copied into every request's settings by execute, and nothing
	 * shown changes it.
	 */
	private String serialNo = "INVALID_UNDEFINED_SNO";
	private int retries = 0;
	private RequestHandler handler = null;
	
    private static Hashtable	registry		= new Hashtable();
    /**
     * drivers, driverInfos and types are parallel lists: registerDriver appends to all three, so
     * index i in each refers to the same driver.
     */
    private static Vector		drivers			= new Vector();
    private static Vector		driverInfos		= new Vector();
    private static Vector		types			= new Vector();

	public DriverConfig(String baseUrl, String userAgentCaller) throws DriverException
	{
		// A null base URL becomes empty, so neither the PresentationReader nor settings.baseUrl
		// ever sees null.
		if (baseUrl == null)
		{
			this.baseUrl = "";
		}
		else
		{
			this.baseUrl = baseUrl;
		}

		this.userAgentCaller = userAgentCaller;

    	PresentationReader reader = new PresentationReader(this.baseUrl);
		
		context = new DriverContext(this);
		caller  = new DriverCaller(context);
		
		handler = new DefaultRequestHandler(null, caller);

		// The reader's value wins over the system property through coalesce. Only a
		// case-insensitive "true" enables the option; any other value, or no value, sets it false.
		// Because the field is static, each new DriverConfig overwrites it for every instance.
		DriverConfig.useNativeCaller = "true".equalsIgnoreCase(StringHelper.coalesce(reader.getProperty("use_native_java_caller"), ConnectionHelper.nullIfAbsent("use_native_java_caller")));

		String platform = StringHelper.coalesce(reader.getProperty("platform"), ConnectionHelper.nullIfAbsent("platform"));

    	if (platform != null)
    	{
    		// google_app_engine forces the native caller on, whatever use_native_java_caller says.
    		if (platform.equalsIgnoreCase("google_app_engine"))
    		{
    			useNativeCaller = true;
    		}

    		// The local platform variable shadows the static field, and the static is updated only
    		// when a value was found.
    		DriverConfig.platform = platform;
    	}
    	
		String useManagedSecurityAPI = StringHelper.coalesce(reader.getProperty("use_managed_security_api"), ConnectionHelper.nullIfAbsent("use_managed_security_api"));
		
		if (!StringHelper.isEmpty(useManagedSecurityAPI))
		{
			SecuritySettings security = new SecuritySettings();
			security.property("UseManagedSecurityAPI=" + useManagedSecurityAPI);
			// The value is stored and then read back; when it does not read as true (defaulting to
			// false), the security mode is set to 1.
			if (!StringHelper.toBoolean(security.property("UseManagedSecurityAPI"), false))
			{
				security.setMode(1);
			}
		}
		
		String parsePostQueryString = StringHelper.coalesce(reader.getProperty("parse_querystring_for_post_request"), ConnectionHelper.nullIfAbsent("parse_querystring_for_post_request"));
		
		// When the setting is absent or empty, parsePostQuery keeps its current value; otherwise
		// the setting is parsed with a default of true.
		if (!StringHelper.isEmpty(parsePostQueryString))
		{
			parsePostQuery = StringHelper.parseBoolean(parsePostQueryString, true);
		}
   }

    public RequestHandler getHandler()
    {
    	return handler;
    }
    
	public String getBaseUrl()
	{
		return baseUrl;
	}
	
	public DriverCaller getCaller()
	{
		return caller;
	}
	
	public DriverContext getContext()
	{
		return context;
	}

	/**
	 * The requestMethod value 8 skips the server-request metadata step below.
	 */
	public ConnectionProperties execute(RequestData requestData, OutputStream updatesStream, OutputStream errorStream, RequestSettings settings, int requestMethod)
	{
		String value = null;
        RequestContext requestContext = new RequestContext(this, requestData, updatesStream, errorStream, settings, requestMethod);
		ServerContext serverContext = ServerContexts.current();

		// Metadata, HTTP method and user agent are added only when running inside a server request
		// and requestMethod is not 8.
		if (serverContext != null && serverContext.getRequest() != null && (requestMethod != 8))
		{
			DriverConfig.addMetadata(requestContext);
			String method = serverContext.getRequest().getMethod().toLowerCase();
			String overriddenMethod = serverContext.getRequest().getHeader("X-HTTP-Method");
            
			// A POST carrying an X-HTTP-Method header is recorded as that method, e.g. POST with
			// header PUT gives data:httpmethod = put.
			if (method.equalsIgnoreCase("post") && overriddenMethod != null)
			{
            	requestContext.getVariables().set("data:httpmethod", overriddenMethod.toLowerCase()); //$NON-NLS-1$
			}
			else
			{
            	requestContext.getVariables().set("data:httpmethod", method.toLowerCase()); //$NON-NLS-1$
			}
			
			String ua = serverContext.getRequest().getHeader("User-Agent");
			
			if (ua != null)
			{
            	requestContext.getVariables().set("data:useragent", ua.toLowerCase()); //$NON-NLS-1$
			}
		}

		requestContext.settings.userAgentCaller = userAgentCaller;
		PresentationReader reader = new PresentationReader(this.baseUrl);
		// Each proxy setting overrides the request default only when the reader has a value; a
		// missing property leaves the setting as RequestContext created it.
		value = reader.getProperty("proxy_server");

		if (value != null)
		{
			requestContext.settings.proxyServer = value;
		}

		value = reader.getProperty("proxy_port");

		if (value != null)
		{
			requestContext.settings.proxyPort = value;
		}
		
		value = reader.getProperty("proxy_user");

		if (value != null)
		{
			requestContext.settings.proxyUser = value;
		}
		
		value = reader.getProperty("proxy_password");

		if (value != null)
		{
			requestContext.settings.proxyPassword = value;
		}

		value = reader.getProperty("proxy_ssl");

		if (value != null)
		{
			requestContext.settings.proxySsl = value;
		}
		
		value = reader.getProperty("proxy_authscheme");

		if (value != null)
		{
			requestContext.settings.proxyAuthScheme = value;
		}
		
		value = reader.getProperty("proxy_auto");

		if (value != null)
		{
			requestContext.settings.proxyAuto = value;
		}
		
		value = reader.getProperty("ssl_enabled_protocols");

		if (value != null)
		{
			// Protocols are passed through DriverUtil.parseProtocols rather than copied as raw
			// text.
			requestContext.settings.sslProtocols = DriverUtil.parseProtocols(value);
		}
		
		requestContext.settings.baseUrl = baseUrl;
		requestContext.settings.serialNo = serialNo;

		return new DefaultConnectionProperties(requestContext);
	}

	private static void addMetadata(RequestContext requestContext)
	{
		String chain = DriverUtil.describeChain(requestContext.getChain());   
		
		requestContext.getSection("_meta").set("", DriverUtil.getServiceUrl() + "?@html");
		requestContext.settings.metaChain = chain;
	}

	public static void addInputs(RequestContext requestContext, Map args) throws DriverException
	{
		VariableSection input = requestContext.getSection("_input");
		input.remove("*");

		if (args != null)
		{
			Enumeration e = Collections.enumeration(args.keySet());
			String name;
			Object arg;

			while (e.hasMoreElements())
			{
				name = (String) e.nextElement();
				arg = args.get(name);
				// Reserved names are kept exactly as given; all other names are normalized first.
				name = DriverUtil.findReserved(name) == null ? StringHelper.normalizeName(name) : name;

				// Values that are not a String, List, InputStream or OutputStream are skipped.
				if (arg instanceof String)
				{
					input.add(name, (String) arg);
				}
				else if (arg instanceof List)
				{
					Iterator it = ((List) arg).iterator();

					while (it.hasNext())
					{
						// Each list element goes in under the name followed by #, so a list
						// becomes repeated entries; elements must be Strings for the cast to
						// succeed.
						input.add(name + "#", (String) it.next());
					}
				}
				else if (arg instanceof InputStream)
				{
					// Streams are not stored as variables but registered under stream:name.
					requestContext.addInputStream("stream:" + name, (InputStream)arg);
				}
				else if (arg instanceof OutputStream)
				{
					requestContext.addOutputStream("stream:" + name, (OutputStream)arg);
				}
			}
		}
		
		// commitInputs runs even when args is null, and metadata is refreshed after it.
		requestContext.commitInputs();
		DriverConfig.addMetadata(requestContext);
	}
	
	/**
	 * Disposes the context only while it is set; a second call just clears the fields again.
	 */
	public void close()
	{
		if (context != null)
		{
			context.dispose();
		}

		context = null;
		caller = null;
	}

    @Override
    public void finalize() throws Throwable 
    {
    	close();
    	super.finalize();
    }

	public static Hashtable getRegistry()
    {
        return registry;
    }
	
    /**
     * Registers a driver with its info rows; its type is unset until setType.
     */
    public static synchronized void registerDriver(Driver driver, ColumnMetadata[] infos)
    {
		drivers.add(driver);
		driverInfos.add(infos);
		types.add(null);
	}

    /**
     * Matches by class, not by identity. When several registered drivers share a class, the last
     * index wins, and -1 means no match.
     */
    public static int indexOfDriver(Driver driver)
    {
		int ix = -1;
		for(int i=0;i<drivers.size(); i++)
		{
			Driver registered = (Driver)drivers.get(i);
			if(driver.getClass() == registered.getClass())
			{
				ix = i;
			}
		}
		return ix;
	}
	
	/**
	 * Returns null for index -1, and an empty array when the stored infos were null.
	 */
	public static ColumnMetadata[] getDriverInfos(int index)
	{
		ColumnMetadata[] drvInfos = null;
		if(index != -1)
		{
			drvInfos = (ColumnMetadata[])driverInfos.get(index);
			if(drvInfos == null)
			{
				drvInfos = new ColumnMetadata[0];
			}
		}
		return drvInfos;
	}

	/**
	 * Replaces the null type slot that registerDriver added; index must come from the same
	 * registration order.
	 */
	public static void setType(ColumnMetadata value, int index) 
	{
		types.set(index, value);
	}
}
