/*
 * A remoting server registered under the name "MySQL". setOption routes named options to
 * base-class setters, and some of them are also recorded in the ServerSettings object.
 * createSession builds a MySqlSession from those settings plus the shared worker pool and catalog.
 * registerServices installs the request handlers and makes sure INFORMATION_SCHEMA and mysql
 * schemas exist in the catalog. stop shuts the worker pool and listeners down once.
 */
package RenraFen;

public class MySqlServer extends ServerBase implements RemotingServer {
  
  /**
   * Gives the settings object a listener that ignores every event.
   */
  class NoopEventListener implements SettingsListener {
    private NoopEventListener() {
    }
    @Override
    public void onEvent(String event, String description) {
    }
  }
  
  private ServerSettings settings = new ServerSettings(new NoopEventListener());
  
  public MySqlServer() {
    super("MySQL");
  }
  
  @Override
  public void stop() throws Exception {
    // The stopped flag makes repeated stop calls return without shutting anything down again.
    if (stopped) return;
    
    if (workerPool != null) workerPool.shutdown();
    closeListeners();
    stopped = true;
  }
  
  /**
   * Option names are matched ignoring case, and each value is cast to the wrapper type its setter
   * needs. A value of another type throws ClassCastException. Named options are checked before the
   * generic settings branch.
   */
  @Override
  public void setOption(String option, Object value) throws Exception {
    if (StringUtils.equalsIgnoreCase("ListeningPort", option)) {
      setListeningPort(((Integer)value).intValue());
    } 
    else if (StringUtils.equalsIgnoreCase("SSLAuthenticateClients", option)) {
      setSslAuthenticateClients(((Boolean)value).booleanValue());
    } 
    else if (StringUtils.equalsIgnoreCase("KeepAlive", option)) {
      setKeepAlive(((Boolean)value).booleanValue());
    } 
    else if (StringUtils.equalsIgnoreCase("KeepAliveTime", option)) {
      setKeepAliveTime(((Integer)value).intValue());
      // Setting KeepAliveTime also switches keep-alive on.
      setKeepAlive(true);
    } 
    else if (StringUtils.equalsIgnoreCase("KeepAliveInterval", option)) {
      setKeepAliveInterval(((Integer)value).intValue());
    } 
    else if (StringUtils.equalsIgnoreCase("MaxConnections", option)) {
      setMaxConnections(((Integer)value).intValue());
      // MaxConnections goes both to the base setter and into settings, where createSession reads
      // its properties.
      settings.set(ServerSettings.MAX_CONNECTIONS, value + "");
    } 
    else if (StringUtils.equalsIgnoreCase("MaxThreads", option)) {
      setMaxThreads(((Integer)value).intValue());
    } 
    else if (StringUtils.equalsIgnoreCase("SessionTimeout", option)) {
      // The value's text is parsed as milliseconds. If it cannot be parsed, the default of 2 hours
      // (7,200,000 ms) is used.
      setSessionTimeout(StringUtils.toLong(value.toString(), 2 * 60 * 60 * 1000L));
    } 
    else if (StringUtils.equalsIgnoreCase("IdleTcpTimeout", option)) {
      // If the text cannot be parsed, the default is 10,000 ms, which is 10 seconds.
      setIdleTcpTimeout(StringUtils.toLong(value.toString(), 10 * 1000L));
    } 
    else if (StringUtils.equalsIgnoreCase(option, "max_sessions")) {
      setMaxSessions(((Integer)value).intValue());
      settings.set(ServerSettings.MAX_SESSIONS, value + "");
    } 
    else if (StringUtils.equalsIgnoreCase(option, "max_users")) {
      setMaxUsers(((Integer)value).intValue());
    } 
    else if (StringUtils.equalsIgnoreCase(option, "max_databases")) {
      setMaxDatabases(((Integer)value).intValue());
    } 
    else if (StringUtils.equalsIgnoreCase(option, "allowed_ipaddresses")) {
      setAllowedIpAddresses((String)value);
    } 
    else if (StringUtils.equalsIgnoreCase(option, "OutBufferSize")) {
      setOutBufferSize(((Integer)value).intValue());
    } 
    else if (StringUtils.equalsIgnoreCase(option, "SslCipherSuites")) {
      setSslCipherSuites(((String)value));
    } 
    else if (StringUtils.equalsIgnoreCase(option, "SslProtocols")) {
      setSslProtocols(((Integer)value).intValue());
    } 
    else if (StringUtils.equalsIgnoreCase(option, "DynamicIPBlocking")) {
      setDynamicIpBlocking(((Boolean)value).booleanValue());
    } 
    else if (settings.isKnown(option) && value != null) {
      settings.set(option, value + "");
    } 
    else
    {
      super.addOtherOption(option + "=" + value);
    }
  }
  
  @Override
  public void checkLicense(String prod, String name) throws Exception {
    // Only the product codes PRO, ENT, SRRF, 1SRV and NXRF pass. Any other code throws an error
    // naming the product.
    if (!"PRO".equals(prod) && !"ENT".equals(prod) && !"SRRF".equals(prod) && !"1SRV".equals(prod)  && !"NXRF".equals(prod)) {
      throw ErrorFactory.create(new ErrorInfo(
               Messages.format("The MySQL Remoting feature is only available with a server license of the {0}.",
               new Object[] {name})));
    }
  }
  
  @Override
  protected SessionHandle createSession(String server_url) {
      ServerSession session = new MySqlSession(this, server_url, provider, services);
    SessionParams params = new SessionParams();
    // SSL is used only when USE_SSL is on (it defaults to true) and an SSL context exists.
    // Compression defaults to off.
    params.useSsl = settings.getBoolean(ServerSettings.USE_SSL, true) && getSslContext() != null;
    params.useCompression = settings.getBoolean(ServerSettings.USE_COMPRESSION, false);
    params.properties = settings.getProperties();
    params.workerPool = workerPool;
    params.catalog = catalog;
    
    session.configure( params );
    return session;
  }
  
  public void registerServices()
  {
    // The handlers are registered before the schema check, because the INFORMATION_SCHEMA tables
    // are loaded through services.
    services.registerNamed("ProviderBase", new BaseProvider(catalog, provider)); 
    services.register(new ConnectionHandler(this));
    services.register(new QueryHandler(this));
    services.register(new MetadataHandler(this));
    services.register(new AdminHandler(this));
    services.register(new StatusHandler(this)); 
    
    // The INFORMATION_SCHEMA block runs only when no schema by that name is in the catalog. A
    // failure while loading tables is rethrown unchecked, keeping its message and cause.
    if (catalog.getSchema("INFORMATION_SCHEMA") == null)
    {
      SchemaInfo schema = new SchemaInfo();
      try{
        schema.setTables(services.loadTables(schema));
      } catch(Exception e){
        throw new RuntimeException(StringUtils.errorMessage(e), e);
      }
      catalog.addSchema(schema);
    }
    // The "mysql" schema shares the INFORMATION_SCHEMA table list. It therefore relies on that
    // schema being in the catalog by this point.
    if (catalog.getSchema("mysql") == null)
    {
      SchemaInfo schema = new SchemaInfo("mysql");
      schema.setTables(catalog.getSchema("INFORMATION_SCHEMA").getTables());
      catalog.addSchema(schema);
    }
  }
}
