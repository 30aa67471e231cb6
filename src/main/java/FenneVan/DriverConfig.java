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
	private String serialNo = "INVALID_UNDEFINED_SNO";
	private int retries = 0;
	private RequestHandler handler = null;
	
    private static Hashtable	registry		= new Hashtable();
    private static Vector		drivers			= new Vector();
    private static Vector		driverInfos		= new Vector();
    private static Vector		types			= new Vector();

	public DriverConfig(String baseUrl, String userAgentCaller) throws DriverException
	{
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

		DriverConfig.useNativeCaller = "true".equalsIgnoreCase(StringHelper.coalesce(reader.getProperty("use_native_java_caller"), ConnectionHelper.nullIfAbsent("use_native_java_caller")));

		String platform = StringHelper.coalesce(reader.getProperty("platform"), ConnectionHelper.nullIfAbsent("platform"));

    	if (platform != null)
    	{
    		if (platform.equalsIgnoreCase("google_app_engine"))
    		{
    			useNativeCaller = true;
    		}

    		DriverConfig.platform = platform;
    	}
    	
		String useManagedSecurityAPI = StringHelper.coalesce(reader.getProperty("use_managed_security_api"), ConnectionHelper.nullIfAbsent("use_managed_security_api"));
		
		if (!StringHelper.isEmpty(useManagedSecurityAPI))
		{
			SecuritySettings security = new SecuritySettings();
			security.property("UseManagedSecurityAPI=" + useManagedSecurityAPI);
			if (!StringHelper.toBoolean(security.property("UseManagedSecurityAPI"), false))
			{
				security.setMode(1);
			}
		}
		
		String parsePostQueryString = StringHelper.coalesce(reader.getProperty("parse_querystring_for_post_request"), ConnectionHelper.nullIfAbsent("parse_querystring_for_post_request"));
		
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

	public ConnectionProperties execute(RequestData requestData, OutputStream updatesStream, OutputStream errorSteam, RequestSettings cal, int requestMethod)
	{
		Object file = null;
        RequestContext requestContext = new RequestContext(this, requestData, updatesStream, errorSteam, cal, requestMethod);
		ServerContext engine = ServerContexts.current();

		if (engine != null && engine.getRequest() != null && (requestMethod != 8))
		{
			DriverConfig.addMetadata(requestContext);
			String method = engine.getRequest().getMethod().toLowerCase();
			String overriddenMethod = engine.getRequest().getHeader("X-HTTP-Method");
            
			if (method.equalsIgnoreCase("post") && overriddenMethod != null)
			{
            	requestContext.getVariables().set("data:httpmethod", overriddenMethod.toLowerCase()); //$NON-NLS-1$
			}
			else
			{
            	requestContext.getVariables().set("data:httpmethod", method.toLowerCase()); //$NON-NLS-1$
			}
			
			String ua = engine.getRequest().getHeader("User-Agent");
			
			if (ua != null)
			{
            	requestContext.getVariables().set("data:useragent", ua.toLowerCase()); //$NON-NLS-1$
			}
		}

		requestContext.settings.userAgentCaller = userAgentCaller;
		PresentationReader reader = new PresentationReader(this.baseUrl);
		file = reader.getProperty("proxy_server");

		if (file != null)
		{
			requestContext.settings.proxyServer = (String)file;
		}

		file = reader.getProperty("proxy_port");

		if (file != null)
		{
			requestContext.settings.proxyPort = (String)file;
		}
		
		file = reader.getProperty("proxy_user");

		if (file != null)
		{
			requestContext.settings.proxyUser = (String)file;
		}
		
		file = reader.getProperty("proxy_password");

		if (file != null)
		{
			requestContext.settings.proxyPassword = (String)file;
		}

		file = reader.getProperty("proxy_ssl");

		if (file != null)
		{
			requestContext.settings.proxySsl = (String)file;
		}
		
		file = reader.getProperty("proxy_authscheme");

		if (file != null)
		{
			requestContext.settings.proxyAuthScheme = (String)file;
		}
		
		file = reader.getProperty("proxy_auto");

		if (file != null)
		{
			requestContext.settings.proxyAuto = (String)file;
		}
		
		file = reader.getProperty("ssl_enabled_protocols");

		if (file != null)
		{
			requestContext.settings.sslProtocols = DriverUtil.parseProtocols((String)file);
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
			String lo;
			Object arg;

			while (e.hasMoreElements())
			{
				lo = (String) e.nextElement();
				arg = args.get(lo);
				lo = DriverUtil.findReserved(lo) == null ? StringHelper.normalizeName(lo) : lo;

				if (arg instanceof String)
				{
					input.add(lo, (String) arg);
				}
				else if (arg instanceof List)
				{
					Iterator it = ((List) arg).iterator();

					while (it.hasNext())
					{
						input.add(lo + "#", (String) it.next());
					}
				}
				else if (arg instanceof InputStream)
				{
					requestContext.addInputStream("stream:" + lo, (InputStream)arg);
				}
				else if (arg instanceof OutputStream)
				{
					requestContext.addOutputStream("stream:" + lo, (OutputStream)arg);
				}
			}
		}
		
		requestContext.commitInputs();
		DriverConfig.addMetadata(requestContext);
	}
	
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

    public static int indexOfDriver(Driver driver)
    {
		int ix = -1;
		for(int i=0;i<drivers.size(); i++)
		{
			Driver lcl = (Driver)drivers.get(i);
			if(driver.getClass() == lcl.getClass())
			{
				ix = i;
			}
		}
		return ix;
	}
	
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

	public static void setType(ColumnMetadata value, int index) 
	{
		types.set(index, value);
	}
}
