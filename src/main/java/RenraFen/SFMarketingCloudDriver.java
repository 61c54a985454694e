/*
 * Implements the JDBC Driver entry point for one data source. It recognizes URLs by prefix and
 * turns a URL plus a Properties object into settings tables, which it hands to a new
 * SFMarketingCloudConnection. connect first works out which prefix or product alias the URL uses.
 * It then normalizes and validates property names from the caller's Properties and from the parsed
 * connection string, and layers product defaults, then Properties values, then URL values, then
 * the static runtimeKey and the config-only flag. getPropertyInfo describes the accepted
 * properties, either from an alias's ProviderPropertyList or from a fixed list whose values come
 * from the URL, then the caller's Properties, then literal defaults.
 */
package RenraFen;

import cdata.jdbc.sfmarketingcloud.SFMarketingCloudConnection;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * connect, acceptsURL and getPropertyInfo share the same prefix rules. A URL may use the longer
 * jdbc prefix, the shorter jdbc:sfmarketingcloud: prefix, or either of them preceded by a product
 * alias and a colon. The private helpers and the inner ConnectionProperty class exist only to
 * serve those three methods.
 */
public class SFMarketingCloudDriver extends BaseDriver implements Driver {
  
  /**
   * Product alias names, read once at class initialization. This field holds the same array object
   * as ProductRegistry.aliases, not a copy. Every loop over it starts at index 1, so the element
   * at index 0 never takes part in URL matching. URLs are lower-cased before comparison, so an
   * alias can only match if it is itself all lower case.
   */
  private static final String[] productAliases;
  static {
    productAliases = ProductRegistry.aliases;
  } 
  
  /**
   * Process-wide fallback runtime key. connect copies it into the rtk setting only when neither
   * the Properties nor the URL supplied a non-empty rtk. It is public, static and non-final, so
   * any code may change it, and a new value affects every later connect call on every driver
   * instance.
   */
  public static String runtimeKey;

  /**
   * The constructor adds nothing of its own; any setup comes from BaseDriver's no-argument
   * constructor, which runs implicitly.
   */
  public SFMarketingCloudDriver() throws SQLException {
  }

  /**
   * Reports whether this driver handles url, without any network work. Matching ignores case
   * because the URL is lower-cased first. For example, jdbc:SFMarketingCloud:User=a becomes
   * jdbc:sfmarketingcloud:user=a and matches the shorter prefix. A null or empty url returns
   * false.
   */
  @Override
  public boolean acceptsURL(String url) throws SQLException {
    // The system setting is read on every call, so changing it takes effect at once.
    // Boolean.parseBoolean yields true only for the text true in any case. Anything else,
    // including the default false, keeps the shorter prefix enabled.
    boolean useCDatapfxOnly = Boolean.parseBoolean(StringUtils.getProperty("cdata.jdbc.useCDataPrefixOnly", "false"));
    if(url != null && !url.isEmpty()) {
      // Lower-casing once up front lets each prefix test below compare against lower-case
      // literals.
      String u = url.toLowerCase();
      // When the prefix-only setting is true, the shorter prefix is refused in this test. The
      // alias loop below still accepts alias:jdbc:sfmarketingcloud: URLs, because that test does
      // not consult the setting.
      if(u.startsWith("jdbc:cdata:sfmarketingcloud:") || (!useCDatapfxOnly && u.startsWith("jdbc:sfmarketingcloud:"))) {
        return true;
      } else {
        // Each alias is tried with both prefixes. With an alias x, both
        // x:jdbc:sfmarketingcloud:... and the longer form after x: are accepted.
        for(int i=1;i<productAliases.length; i++) {
          if(u.startsWith(productAliases[i] + ":" + "jdbc:cdata:sfmarketingcloud:") || u.startsWith(productAliases[i] + ":" + "jdbc:sfmarketingcloud:")) {
            return true;
          }
        }
      }
    }
    // Reached for null, empty or unmatched URLs.
    return false;
  }

/**
 * Returns a fresh list on every call, so a caller may change it without affecting other calls. The
 * names are already lower case and have no spaces or underscores, which is the form connect
 * produces after normalizing keys. That is why they can go straight into the validation set and
 * serve as lookup keys in nicInfo.
 */
private static ArrayList<String> getConnectionPropertyNames() {
    // ArrayList keeps insertion order, which is alphabetical here. connect uses the list only for
    // membership and iteration, so the order does not change its results.
    ArrayList<String> list = new ArrayList<String>();
    list.add("allownormalizebitasbool");
    list.add("allowreadonlycolumnsinupdate");
    list.add("appendzerosuffixtodecimal");
    list.add("booleanasbit");
    list.add("booleancolumnsize");
    list.add("cachecommandtimeout");
    list.add("cachedbhaspoolingenabled");
    list.add("cacheoptions");
    list.add("cacheschema");
    list.add("cachestatusconnection");
    list.add("cachestatusprovider");
    list.add("cachetransactionsize");
    list.add("charset");
    list.add("checkpromptmode");
    list.add("class");
    list.add("clientculture");
    list.add("collapsesimplenames");
    list.add("columnsize");
    list.add("connecttimeout");
    list.add("contentbidiformatstr");
    list.add("convertdatetimetogmt");
    list.add("culture");
    list.add("customizeddefaultcatalogname");
    list.add("customizeddefaultschemaname");
    list.add("customizedlog");
    // connect's key normalization removes only spaces and underscores and keeps dots. A caller
    // must therefore write these three names with the dot, for example CustomOAuthSubdomain.prp,
    // to pass validation.
    list.add("customoauthsubdomain.prp");
    list.add("customrestsubdomain.prp");
    list.add("customsoapsubdomain.prp");
    list.add("database");
    list.add("dataextensionobjectprefix");
    list.add("datestringformat");
    list.add("datetimestringformat");
    list.add("dbtable");
    list.add("decimalroundingmode");
    list.add("defaultbinarysize");
    list.add("defaultcolumnsize");
    list.add("defaultdecimalprecision");
    list.add("defaultdecimalscale");
    list.add("defaultlongvarcharcolumnsize");
    list.add("defaulttimestampscale");
    list.add("disabletelemetry");
    list.add("driver");
    list.add("driverconfigonly");
    list.add("emptydatevalue");
    list.add("enabledscripttypes");
    list.add("enableexecspschemaonlyquery");
    list.add("enableloosecriteriaevaluation");
    list.add("enablemultipesyncs");
    list.add("enablepowerbicriteriamodifier");
    list.add("encalgo");
    list.add("enciv");
    list.add("enckey");
    list.add("enckeylen");
    list.add("excludeembeddedschemas");
    list.add("executestoredprocforschema");
    list.add("fetchsize");
    list.add("hideconnectionstringinlog");
    list.add("hidecustomerdatainexceptions");
    list.add("hideproperties");
    list.add("identifierquotestring");
    list.add("ignoretypeerrors");
    list.add("ignoretypes");
    list.add("includecustomobjectkey");
    list.add("includeduplicatedisplayextensions");
    list.add("includespresultcolumns");
    list.add("includesynonyms");
    list.add("invariantdecimalstring");
    list.add("jar");
    list.add("javatruststorepassword");
    list.add("javatruststorepath");
    list.add("javatruststoreprovider");
    list.add("javatruststoretype");
    list.add("jdbcdriverclassname");
    list.add("jdbcurl");
    list.add("logprefix");
    list.add("maxbinarysize");
    list.add("maxkeycolumnsize");
    list.add("maxprecision");
    list.add("maxthreads");
    list.add("metadatabidiformatstr");
    list.add("metadatasources");
    list.add("minimumdatetime");
    list.add("oauthencryptkey");
    list.add("oauthgranttype");
    list.add("oauthrefreshcontext");
    list.add("odadriverclass");
    list.add("odajndiname");
    list.add("odapassword");
    list.add("odapropertyconfigid");
    list.add("odaurl");
    list.add("odauser");
    list.add("oemkey");
    list.add("pli");
    list.add("preferreddateformats");
    list.add("preferredtimeformats");
    list.add("preloaddatalocation");
    list.add("prompt");
    list.add("providerpermissions");
    // pwd and uid are accepted here alongside user and password from connect's own set, so all
    // four names pass validation.
    list.add("pwd");
    list.add("query");
    list.add("querycache");
    list.add("queryenginemode");
    list.add("refreshmetadataonschemadiscovery");
    list.add("remarksreporting");
    list.add("replaceinvaliddateswithnull");
    list.add("replaceinvalidtypeswithnull");
    list.add("replaceinvalidvalueswithnull");
    list.add("replicateignoredeletederrors");
    list.add("replicateinterval");
    list.add("replicatestartdate");
    list.add("reportmetadataexceptions");
    list.add("returncatalog");
    list.add("returnschema");
    list.add("returnviewsastables");
    list.add("schemacacheduration");
    list.add("selectmethod");
    // serialization.format also keeps its dot after normalization and must be written with it.
    list.add("serialization.format");
    list.add("setbigstringtryclob");
    list.add("sqldbmsname");
    list.add("sslcert");
    list.add("supportaccesslinkedmode");
    list.add("supportenhancedsql");
    list.add("supportnativedatatype");
    list.add("supportscatalogsintabledefinitions");
    list.add("supportsschemasintabledefinitions");
    list.add("testpooledconnection");
    list.add("throwskeynotfound");
    list.add("timestringformat");
    list.add("tokenstorecontext");
    list.add("transactionasbatch");
    list.add("uid");
    list.add("url");
    list.add("usecacheinaccesslinkedmode");
    list.add("usecolumnlabelascolumnname");
    list.add("useinternalsecurityapi");
    list.add("useplatformsslvalidator");
    list.add("useragent");
    list.add("username");
    list.add("userviewsschemaname");
    list.add("validatestoredprocedureparameters");
    list.add("webservertimeout");
    return list;
}

  /**
   * Follows the JDBC contract of returning null, rather than throwing, for a URL this driver does
   * not accept, so DriverManager can try other drivers. Otherwise it builds two hashtables of
   * settings and passes them to ConnectionRegistry.createSettings. It wraps the result in a new
   * connection, which is initialized with the normalized Properties.
   */
  @Override
  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) {
      return null;
    }

    // The set of accepted property names, in normalized form. Validation looks up each key here
    // after its spaces and underscores are removed and it is lower-cased, so Auth_Scheme and Auth
    // Scheme both reduce to authscheme. The set is rebuilt on every call.
    HashSet<String> validPropertyNames = new HashSet<String>();
    validPropertyNames.add("accountid");
    validPropertyNames.add("authscheme");    
    validPropertyNames.add("autocache");
    validPropertyNames.add("batchsize");
    validPropertyNames.add("browsableschemas");        
    validPropertyNames.add("cacheconnection");
    validPropertyNames.add("cachedriver");
    validPropertyNames.add("cachelocation");
    validPropertyNames.add("cachemetadata");
    validPropertyNames.add("cachetolerance");    
    validPropertyNames.add("callbackurl");
    validPropertyNames.add("connectionlifetime");
    validPropertyNames.add("connectonopen");
    validPropertyNames.add("displaychilddataextensions");
    validPropertyNames.add("firewallpassword");
    validPropertyNames.add("firewallport");
    validPropertyNames.add("firewallserver");
    validPropertyNames.add("firewalltype");
    validPropertyNames.add("firewalluser");
    validPropertyNames.add("initiateoauth");    
    validPropertyNames.add("instance");
    validPropertyNames.add("listdataextensions");
    validPropertyNames.add("location");
    validPropertyNames.add("logfile");
    validPropertyNames.add("logmodules");
    validPropertyNames.add("maxlogfilecount");    
    validPropertyNames.add("maxlogfilesize");
    validPropertyNames.add("maxrows");
    validPropertyNames.add("oauthaccesstoken");
    validPropertyNames.add("oauthclientid");
    validPropertyNames.add("oauthclientsecret");
    validPropertyNames.add("oauthexpiresin");
    validPropertyNames.add("oauthrefreshtoken");
    validPropertyNames.add("oauthsettingslocation");
    validPropertyNames.add("oauthtokentimestamp");
    validPropertyNames.add("oauthverifier");
    validPropertyNames.add("offline");
    validPropertyNames.add("other");
    validPropertyNames.add("pagesize");
    validPropertyNames.add("password");    
    validPropertyNames.add("poolidletimeout");
    validPropertyNames.add("poolmaxsize");
    validPropertyNames.add("poolminsize");
    validPropertyNames.add("poolwaittime");
    validPropertyNames.add("proxyauthscheme");
    validPropertyNames.add("proxyautodetect");
    validPropertyNames.add("proxyexceptions");
    validPropertyNames.add("proxypassword");
    validPropertyNames.add("proxyport");    
    validPropertyNames.add("proxyserver");
    validPropertyNames.add("proxyssltype");
    validPropertyNames.add("proxyuser");
    validPropertyNames.add("pseudocolumns");
    validPropertyNames.add("queryallaccounts");
    validPropertyNames.add("readonly");
    // rtk must be in the accepted set so that a runtime key passed through Properties or the URL
    // survives validation.
    validPropertyNames.add("rtk");
    validPropertyNames.add("schema");
    validPropertyNames.add("scope");    
    validPropertyNames.add("sslservercert");
    validPropertyNames.add("subdomain");
    validPropertyNames.add("tables");
    validPropertyNames.add("timeout");        
    validPropertyNames.add("timezone");
    validPropertyNames.add("useasyncbatch");
    validPropertyNames.add("useconnectionpooling");
    validPropertyNames.add("uselegacyauthentication");    
    validPropertyNames.add("user");
    validPropertyNames.add("userdefinedviews");
    validPropertyNames.add("verbosity");
    validPropertyNames.add("views");
    validPropertyNames.add("waitforbulkresults");

    // The same list serves twice. Its names are added to the accepted set here, and later each one
    // is copied from nicInfo into secureValues2 when present.
    ArrayList<String> lowerCaseInfoProps = getConnectionPropertyNames();
    for (String prop : lowerCaseInfoProps) {
      validPropertyNames.add(prop);
    }

    // ppl stays null unless the URL uses a product alias. connectionString stays empty when the
    // URL is only a bare prefix, such as jdbc:sfmarketingcloud: with nothing after it.
    ProviderPropertyList ppl = null;
    String connectionString = "";
    boolean isDriverConfigOnly = false;

    // The config form must be tested before the plain longer prefix, because every config URL also
    // starts with that prefix. In the other order, config: would stay part of the connection
    // string and isDriverConfigOnly would never be set. The substring is cut from the original
    // url, so the connection string keeps its case.
    if(url.toLowerCase().startsWith("jdbc:cdata:sfmarketingcloud:config:")) {
      connectionString = url.substring("jdbc:cdata:sfmarketingcloud:config:".length());
      // Config-only mode is decided by this prefix alone, and it reaches secureValues2 further
      // down.
      isDriverConfigOnly = true;
    } else if (url.toLowerCase().startsWith("jdbc:cdata:sfmarketingcloud:") && url.length() > "jdbc:cdata:sfmarketingcloud:".length()) {
      // Because of the length check, a bare prefix falls through to the alias loop. That loop
      // finds nothing, and the connection string stays empty.
      connectionString = url.substring("jdbc:cdata:sfmarketingcloud:".length());
    } else if (url.toLowerCase().startsWith("jdbc:sfmarketingcloud:") && url.length() > "jdbc:sfmarketingcloud:".length()) {
      // connect gets here only after acceptsURL accepted the URL. With the prefix-only setting on,
      // a plain shorter-prefix URL has already been refused and never reaches this branch.
      connectionString = url.substring("jdbc:sfmarketingcloud:".length());
    } else {
      // Only the comparison uses the lower-cased copy; the substring is cut from url, so values
      // keep their case. prefix1 and prefix2 have different lengths, so the one that matched
      // decides where the cut falls.
      String u = url.toLowerCase();
      for(int i=1;i<productAliases.length; i++) {
        // The two prefixes differ right after jdbc:, so at most one of them can match a given URL.
        String prefix1 = productAliases[i] + ":" + "jdbc:sfmarketingcloud:";
        String prefix2 = productAliases[i] + ":" + "jdbc:cdata:sfmarketingcloud:";
       if(u.startsWith(prefix1)) {
          connectionString = url.substring(prefix1.length());
          // An alias also selects the ProviderPropertyList for that product. That list later
          // supplies defaults for every one of its rows, not only the common ones. The loop stops
          // at the first alias that matches.
          ppl = ProductRegistry.getPropertyList(productAliases[i]);
          break;
        } else if(u.startsWith(prefix2)) {
          connectionString = url.substring(prefix2.length());
          ppl = ProductRegistry.getPropertyList(productAliases[i]);
          break;
        }
      }
    }

    // The novalidation: marker is recognized only directly after the prefix, and only in this
    // exact lower-case spelling, because connectionString is not lower-cased. For example,
    // jdbc:sfmarketingcloud:novalidation:User=a leaves User=a and turns off name checks for both
    // Properties keys and URL keys.
    boolean validationEnabled = true;
    if(connectionString.startsWith("novalidation:")) {
      connectionString = connectionString.substring("novalidation:".length());
      validationEnabled = false;
    }

    // nicInfo holds the caller's Properties under normalized keys, and it is what the connection
    // initializer receives. secureValues collects every property from both sources as given.
    // secureValues2 additionally receives product defaults, the runtime key and the config flag.
    // Both tables go to createSettings.
    Properties nicInfo = new Properties();
    java.util.Hashtable<String, Object> secureValues = new java.util.Hashtable<String, Object>();
    java.util.Hashtable<String, Object> secureValues2 = new java.util.Hashtable<String, Object>();
    // The caller's Properties are merged, and defaults applied, only when the registry returns
    // null for this connection string. Otherwise only the URL's own properties reach the two
    // tables, and nicInfo stays empty.
    if (ConnectionRegistry.getInstance().find(connectionString)==null) {
      // The raw Iterator and the cast require every key in info to be a String. A non-String key
      // throws ClassCastException outside the try block, so it is not converted to SQLException.
      for(Iterator iter = info.keySet().iterator(); iter.hasNext(); ) {
        String key = (String)iter.next();
        // Spaces are removed and case is folded before the _persist_ test. A key such as _Persist_
        // X therefore becomes _persist_x and is treated as persistent.
        String normalizedKey = key.replace(" ", "").toLowerCase();
        // Keys beginning with _persist_ keep their underscores and skip validation, so they pass
        // through under any name. All other keys lose every underscore; for example, Proxy_Server
        // becomes proxyserver.
        if (normalizedKey.startsWith("_persist_")) {
          nicInfo.put(normalizedKey, info.get(key));
          secureValues.put(normalizedKey, info.get(key));
          if(ppl!=null) {
            // Properties values are copied into secureValues2 here only when an alias list was
            // found. For plain URLs, secureValues2 gets them through the copyProperty loops below
            // instead, and those loops cover only known names.
            putProperty(secureValues2, normalizedKey, nicInfo.get(normalizedKey));
          }
        }
        else {
          normalizedKey = normalizedKey.replace("_", "");
          if(validationEnabled){
            // A validation failure here happens outside the try block, so whatever
            // validateProperty throws propagates unchanged instead of passing through
            // ConnectionHelper.toSQLException.
            validateProperty(validPropertyNames, normalizedKey.toLowerCase());
          }
          // Each value is read from info under its original key. Two keys that normalize to the
          // same name, such as Proxy Server and proxyserver, therefore overwrite each other. The
          // one iterated last wins, and Hashtable iteration order is not defined.
          nicInfo.put(normalizedKey, info.get(key));
          secureValues.put(normalizedKey, info.get(key));
          if(ppl!=null) {
            putProperty(secureValues2, normalizedKey, nicInfo.get(normalizedKey));
          }
        }
      }

      // hasDriverProperties records whether ppl came from the URL's alias. When ppl falls back to
      // the generic jdbc list, only rows marked common are applied.
      boolean hasDriverProperties = true;
      if(ppl==null) {
        hasDriverProperties = false;
        ppl = ProductRegistry.getPropertyList("jdbc");
      }
      // Thrown directly, not wrapped, when neither the alias list nor the generic list is
      // available.
      if(ppl==null) {
        throw new SQLException("No property definitions found for product: jdbc");
      }
      // Walks the list cursor once. Column 0 of each row is the property name and column 3 its
      // default. copyProperty keeps any value the caller gave under the lower-cased name and uses
      // the default only when that name is absent from nicInfo, so caller values win over
      // defaults.
      while(ppl.next()) {
        // For the generic list, rows not marked common are skipped; for an alias list, every row
        // is applied.
        if (!hasDriverProperties & !ppl.isCommon()) continue;
        copyProperty(secureValues2, ppl.getColumn(0), nicInfo, ppl.getColumn(0).toLowerCase(),
          ppl.getColumn(3));
      }

      // Keys from the internal name list are copied when present and never defaulted, because the
      // default passed is null. A name absent from nicInfo leaves secureValues2 unchanged.
      for(String prop: lowerCaseInfoProps) {
        copyProperty(secureValues2, prop, nicInfo, prop.toLowerCase(),
            null);
      }
    }

    // Everything from here runs inside one try block. Any exception, including a validation
    // failure for a URL key, is therefore converted by ConnectionHelper.toSQLException.
    Connection targetConnection = null;
    try {
      // The connection string is normalized before parsing. createSettings later receives this
      // normalized form, not the raw one.
      String cs = ConnectionHelper.normalize(connectionString);
      java.util.Hashtable<String, String> props = FieldDefinitions.parse(cs);
      // This loop runs after the Properties merge and uses put on the same normalized keys. A URL
      // value therefore replaces any Properties value under the same name in both tables. For
      // example, Timeout=30 in the URL overrides timeout=60 given in Properties.
      for(Enumeration enumeration = props.keys(); enumeration.hasMoreElements();) {
        String key = (String)enumeration.nextElement();
        String rawVal = props.get(key);
        // Values are trimmed of surrounding whitespace, so a value written as ' a ' is stored as
        // 'a'.
        String val = rawVal.trim();
        // Keys get the same treatment as Properties keys: spaces are removed and the key is
        // lower-cased before the _persist_ test.
        String normalizedKey = key.replace(" ", "").toLowerCase();
        // As with Properties keys, _persist_ keys are stored without validation and keep their
        // underscores. The continue skips the underscore stripping below.
        if (normalizedKey.startsWith("_persist_")) {
          secureValues2.put(normalizedKey, val);
          secureValues.put(normalizedKey, val);
          continue;
        }

        normalizedKey = normalizedKey.replace("_", "");
        // URL keys are checked against the same set, under the same novalidation switch, as
        // Properties keys.
        if(validationEnabled){
          validateProperty(validPropertyNames, normalizedKey.toLowerCase());
        }
        // Every URL value is stored as a String in both tables, whereas Properties values may be
        // streams.
        secureValues2.put(normalizedKey, val);
        secureValues.put(normalizedKey, val);
      }

      // runtimeKey fills in rtk only when neither source set it or the stored value is empty. A
      // non-empty rtk from the URL or Properties always takes precedence, and a null runtimeKey
      // adds nothing.
      if(runtimeKey != null && (secureValues2.get("rtk") == null || secureValues2.get("rtk").toString().isEmpty())) {
        secureValues2.put("rtk", runtimeKey); 
      }
      
      // Only secureValues2 records the config-only flag, under the lower-case name
      // driverconfigonly, which also appears in the internal name list. secureValues does not get
      // it.
      if (isDriverConfigOnly) {
  	  	secureValues2.put("DriverConfigOnly".toLowerCase(), "true");
  	  }

      // createSettings receives the normalized connection string and both tables. Its result is
      // cast to ConnectionSettings; a different type would surface as ClassCastException, which
      // the catch converts to SQLException.
      Object o = ConnectionRegistry.getInstance().createSettings("JDBC Driver", cs, secureValues2, secureValues);
      ConnectionSettings s = (ConnectionSettings)o;
      targetConnection = new SFMarketingCloudConnection(s);
      // The initializer is looked up from the new connection and must run before the connection is
      // returned. It receives this driver and nicInfo, and then the original, unmodified url.
      ConnectionInitializer i = (ConnectionInitializer)ConnectionHelper.getInitializer(targetConnection);
      i.initialize(this, nicInfo);
      i.setUrl(url);
      return targetConnection;
    } catch (Exception e) {
      // Any failure after the URL was accepted leaves this method through
      // ConnectionHelper.toSQLException. That covers parsing, validation of URL keys, settings
      // creation and initialization, so callers see an SQLException rather than a runtime
      // exception.
      throw ConnectionHelper.toSQLException(e);
    }
  }

  /**
   * Fixed version numbers reported through the Driver interface. They are constants and do not
   * depend on the connection or its settings.
   */
  @Override
  public int getMajorVersion() {
    return 25;
  }

  @Override
  public int getMinorVersion() {
    return 0;
  }

  /**
   * Describes connection properties for tools that build connection dialogs. For an alias URL it
   * returns the alias product's full list directly. Otherwise it returns a fixed list in which
   * each value comes from the URL's connection string, then the properties argument, then a
   * literal default, in that order of precedence. Unlike connect, it does not call acceptsURL
   * first.
   */
  @Override
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties properties) throws SQLException {
    // A null properties argument is replaced, so the getProperty calls below always work on an
    // object and fall back to their literal defaults.
    if(properties == null) {
        properties = new Properties();
    }
    // Stays empty for alias URLs and bare prefixes; in those cases nothing is parsed.
    String connectionString = "";
    // The config: form is not split off here. For such a URL the connection string begins with
    // config: and is parsed as it stands.
    if(url.toLowerCase().startsWith("jdbc:cdata:sfmarketingcloud:") && url.length() > "jdbc:cdata:sfmarketingcloud:".length()) {
      connectionString = url.substring("jdbc:cdata:sfmarketingcloud:".length());
    } else if(url.toLowerCase().startsWith("jdbc:sfmarketingcloud:") && url.length() > "jdbc:sfmarketingcloud:".length()) {
      connectionString = url.substring("jdbc:sfmarketingcloud:".length());
    } else {
      // An alias URL returns the alias product's list at once. Neither the URL's own values nor
      // the properties argument influence the result for aliases.
      String u = url.toLowerCase();
      for(int i=1;i<productAliases.length; i++) {
        String prefix1 = productAliases[i] + ":" + "jdbc:sfmarketingcloud:";
        String prefix2 = productAliases[i] + ":" + "jdbc:cdata:sfmarketingcloud:";
        // Both prefix forms of an alias lead to the same list.
        if(u.startsWith(prefix1) || u.startsWith(prefix2)) {
          return buildPropertyInfo(ProductRegistry.getPropertyList(productAliases[i]));
        }
      }
    }
    java.util.Hashtable<String, String> cxnProps = new java.util.Hashtable<String, String>();
    // This check is case-sensitive, unlike the prefix tests above. A URL with an upper-case prefix
    // has its connection string extracted but not parsed, so every entry falls back to its
    // default. Parsing errors are converted to SQLException.
    if(url != null && (url.startsWith("jdbc:sfmarketingcloud:") || url.startsWith("jdbc:cdata:sfmarketingcloud:"))) {
      try {
        // Uses the same normalize-then-parse steps as connect.
        String cs = ConnectionHelper.normalize(connectionString);
        cxnProps = FieldDefinitions.parse(cs);
      } catch (Exception e) {
        throw ConnectionHelper.toSQLException(e);
      }
    }

    // Maps each parsed key, with spaces removed but case otherwise kept, to a ConnectionProperty
    // carrying the URL value. The lookups below use the lower-cased display name. A parsed key
    // matches only if it equals that form after spaces are removed; for example, authscheme
    // matches and AuthScheme would not.
    java.util.Hashtable<String, ConnectionProperty> cxnInfos = new java.util.Hashtable<String, ConnectionProperty>();
    Enumeration enumeration = cxnProps.keys();

    // Values are trimmed here just as in connect.
    while(enumeration.hasMoreElements()) {
      String key = (String)enumeration.nextElement();
      String val = cxnProps.get(key);
      val = val.trim();

      String keyOut = key.replace(" ", "");
      // The entry starts with the raw key as its name and no description or choices. The blocks
      // below overwrite those fields when the key is recognized. Parsed keys that none of the
      // blocks below names are never added to the result.
      cxnInfos.put(keyOut, new ConnectionProperty(key, val, false, null, null));
    }

    // Each block below follows one pattern. It sets a display name, a default taken from the
    // properties argument under the lower-case name or else a literal, a description, a choice
    // text and the required flag. It then either completes the URL's entry or creates a new one.
    // The order of the props.add calls is the order of the returned array.
    List<ConnectionProperty> props = new ArrayList<ConnectionProperty>();
    String propName = "";
    String shortDescrip = "";
    String longDescrip = "";
    String defaultValue = null;
    String[] choices = null;
    boolean required = false;
    String extra = "";

    // AuthScheme has three choices, so the split gives an array of length 3, which is kept. A URL
    // value such as AuthScheme=Basic is reported as given and is not checked against the choices.
    propName = "AuthScheme";
    defaultValue = properties.getProperty("authscheme", "OAuth").toString();
    shortDescrip = "Specifies the authentication method that provider uses to connect to Salesforce Marketing Cloud.";
    choices = "OAuth,OAuthClient,Basic".split(",");
    required = false;
    // The lookup key is the display name lower-cased, for example AuthScheme to authscheme.
    String propNameAuthscheme = propName.toLowerCase();
    ConnectionProperty  pco_authscheme;
    // A key found in the URL keeps the URL's value, which takes precedence over both the
    // properties argument and the literal default.
    if(cxnInfos.containsKey(propNameAuthscheme)) {
      pco_authscheme = cxnInfos.get(propNameAuthscheme);
      pco_authscheme.description = shortDescrip;
      pco_authscheme.name = propName;
      pco_authscheme.required = required;
      // Splitting a text without commas yields a one-element array, so a choice array of length 1
      // is reported as null. For example, the empty text gives one empty string and therefore no
      // choice list.
      pco_authscheme.choices = choices.length==1?null:choices;
    } else {
      // Without a URL value the entry takes defaultValue, which prefers the properties argument
      // over the literal.
      pco_authscheme = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_authscheme);

    // Boolean settings like this one use an empty choice text, so they show no choice list. The
    // value stays the text false unless the URL or the properties argument supplies another.
    propName = "UseLegacyAuthentication";
    defaultValue = properties.getProperty("uselegacyauthentication", "false").toString();
    shortDescrip = "Specifies whether provider uses the legacy REST authentication method when connecting to Salesforce Marketing Cloud.";
    choices = "".split(",");
    required = false;
    String propNameUselegacyauthentication = propName.toLowerCase();
    ConnectionProperty  pco_uselegacyauthentication;
    if(cxnInfos.containsKey(propNameUselegacyauthentication)) {
      pco_uselegacyauthentication = cxnInfos.get(propNameUselegacyauthentication);
      pco_uselegacyauthentication.description = shortDescrip;
      pco_uselegacyauthentication.name = propName;
      pco_uselegacyauthentication.required = required;
      pco_uselegacyauthentication.choices = choices.length==1?null:choices;
    } else {
      pco_uselegacyauthentication = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_uselegacyauthentication);

    // User is one of the few entries marked required. The flag is only informational here: nothing
    // in this method rejects a missing value.
    propName = "User";
    defaultValue = properties.getProperty("user", "").toString();
    shortDescrip = "Specifies the authenticating user's user ID.";
    choices = "".split(",");
    required = true;
    String propNameUser = propName.toLowerCase();
    ConnectionProperty  pco_user;
    if(cxnInfos.containsKey(propNameUser)) {
      pco_user = cxnInfos.get(propNameUser);
      pco_user.description = shortDescrip;
      pco_user.name = propName;
      pco_user.required = required;
      pco_user.choices = choices.length==1?null:choices;
    } else {
      pco_user = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_user);

    // Password is marked required, like User. Both names get a trailing space appended in the
    // final loop.
    propName = "Password";
    defaultValue = properties.getProperty("password", "").toString();
    shortDescrip = "Specifies the authenticating user's password.";
    choices = "".split(",");
    required = true;
    String propNamePassword = propName.toLowerCase();
    ConnectionProperty  pco_password;
    if(cxnInfos.containsKey(propNamePassword)) {
      pco_password = cxnInfos.get(propNamePassword);
      pco_password.description = shortDescrip;
      pco_password.name = propName;
      pco_password.required = required;
      pco_password.choices = choices.length==1?null:choices;
    } else {
      pco_password = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_password);

    // Subdomain is required and has no default, so without URL or properties input it is reported
    // as an empty string.
    propName = "Subdomain";
    defaultValue = properties.getProperty("subdomain", "").toString();
    shortDescrip = "The subdomain of the Salesforce Marketing Cloud API.";
    choices = "".split(",");
    required = true;
    String propNameSubdomain = propName.toLowerCase();
    ConnectionProperty  pco_subdomain;
    if(cxnInfos.containsKey(propNameSubdomain)) {
      pco_subdomain = cxnInfos.get(propNameSubdomain);
      pco_subdomain.description = shortDescrip;
      pco_subdomain.name = propName;
      pco_subdomain.required = required;
      pco_subdomain.choices = choices.length==1?null:choices;
    } else {
      pco_subdomain = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_subdomain);

    // This default is true, unlike most boolean flags in the list, which default to false.
    propName = "UseAsyncBatch";
    defaultValue = properties.getProperty("useasyncbatch", "true").toString();
    shortDescrip = "Specifies whether provider uses the asynchronous SOAP API for batch insert, update, or delete operations.";
    choices = "".split(",");
    required = false;
    String propNameUseasyncbatch = propName.toLowerCase();
    ConnectionProperty  pco_useasyncbatch;
    if(cxnInfos.containsKey(propNameUseasyncbatch)) {
      pco_useasyncbatch = cxnInfos.get(propNameUseasyncbatch);
      pco_useasyncbatch.description = shortDescrip;
      pco_useasyncbatch.name = propName;
      pco_useasyncbatch.required = required;
      pco_useasyncbatch.choices = choices.length==1?null:choices;
    } else {
      pco_useasyncbatch = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_useasyncbatch);

    // The default false applies only when neither the URL nor the properties argument sets
    // waitforbulkresults.
    propName = "WaitForBulkResults";
    defaultValue = properties.getProperty("waitforbulkresults", "false").toString();
    shortDescrip = "Specifies whether provider waits for bulk results when using the asynchronous API.";
    choices = "".split(",");
    required = false;
    String propNameWaitforbulkresults = propName.toLowerCase();
    ConnectionProperty  pco_waitforbulkresults;
    if(cxnInfos.containsKey(propNameWaitforbulkresults)) {
      pco_waitforbulkresults = cxnInfos.get(propNameWaitforbulkresults);
      pco_waitforbulkresults.description = shortDescrip;
      pco_waitforbulkresults.name = propName;
      pco_waitforbulkresults.required = required;
      pco_waitforbulkresults.choices = choices.length==1?null:choices;
    } else {
      pco_waitforbulkresults = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_waitforbulkresults);

    // InitiateOAuth has three choices and defaults to OFF when nothing else supplies a value.
    propName = "InitiateOAuth";
    defaultValue = properties.getProperty("initiateoauth", "OFF").toString();
    shortDescrip = "Specifies the process for obtaining or refreshing the OAuth access token, which maintains user access while an authenticated, authorized user is working.";
    choices = "OFF,REFRESH,GETANDREFRESH".split(",");
    required = false;
    String propNameInitiateoauth = propName.toLowerCase();
    ConnectionProperty  pco_initiateoauth;
    if(cxnInfos.containsKey(propNameInitiateoauth)) {
      pco_initiateoauth = cxnInfos.get(propNameInitiateoauth);
      pco_initiateoauth.description = shortDescrip;
      pco_initiateoauth.name = propName;
      pco_initiateoauth.required = required;
      pco_initiateoauth.choices = choices.length==1?null:choices;
    } else {
      pco_initiateoauth = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_initiateoauth);

    propName = "OAuthClientId";
    defaultValue = properties.getProperty("oauthclientid", "").toString();
    shortDescrip = "Specifies the client ID (also known as the consumer key) assigned to your custom OAuth application. This ID is required to identify the application to the OAuth authorization server during authentication.";
    choices = "".split(",");
    required = false;
    String propNameOauthclientid = propName.toLowerCase();
    ConnectionProperty  pco_oauthclientid;
    if(cxnInfos.containsKey(propNameOauthclientid)) {
      pco_oauthclientid = cxnInfos.get(propNameOauthclientid);
      pco_oauthclientid.description = shortDescrip;
      pco_oauthclientid.name = propName;
      pco_oauthclientid.required = required;
      pco_oauthclientid.choices = choices.length==1?null:choices;
    } else {
      pco_oauthclientid = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_oauthclientid);

    // Like every other entry, a client secret given in the URL or the properties argument is
    // reported back in the returned value field as given.
    propName = "OAuthClientSecret";
    defaultValue = properties.getProperty("oauthclientsecret", "").toString();
    shortDescrip = "Specifies the client secret assigned to your custom OAuth application. This confidential value is used to authenticate the application to the OAuth authorization server. (Custom OAuth applications only.).";
    choices = "".split(",");
    required = false;
    String propNameOauthclientsecret = propName.toLowerCase();
    ConnectionProperty  pco_oauthclientsecret;
    if(cxnInfos.containsKey(propNameOauthclientsecret)) {
      pco_oauthclientsecret = cxnInfos.get(propNameOauthclientsecret);
      pco_oauthclientsecret.description = shortDescrip;
      pco_oauthclientsecret.name = propName;
      pco_oauthclientsecret.required = required;
      pco_oauthclientsecret.choices = choices.length==1?null:choices;
    } else {
      pco_oauthclientsecret = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_oauthclientsecret);

    propName = "OAuthAccessToken";
    defaultValue = properties.getProperty("oauthaccesstoken", "").toString();
    shortDescrip = "Specifies the OAuth access token used to authenticate requests to the data source. This token is issued by the authorization server after a successful OAuth exchange.";
    choices = "".split(",");
    required = false;
    String propNameOauthaccesstoken = propName.toLowerCase();
    ConnectionProperty  pco_oauthaccesstoken;
    if(cxnInfos.containsKey(propNameOauthaccesstoken)) {
      pco_oauthaccesstoken = cxnInfos.get(propNameOauthaccesstoken);
      pco_oauthaccesstoken.description = shortDescrip;
      pco_oauthaccesstoken.name = propName;
      pco_oauthaccesstoken.required = required;
      pco_oauthaccesstoken.choices = choices.length==1?null:choices;
    } else {
      pco_oauthaccesstoken = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_oauthaccesstoken);

    // The default path begins with an environment-variable placeholder written literally; no
    // expansion happens in this method. The doubled backslashes are Java escapes for single
    // backslashes.
    propName = "OAuthSettingsLocation";
    defaultValue = properties.getProperty("oauthsettingslocation", "%APPDATA%\\CData\\SFMarketingCloud Data Provider\\OAuthSettings.txt").toString();
    shortDescrip = "Specifies the location of the settings file where OAuth values are saved.";
    choices = "".split(",");
    required = false;
    String propNameOauthsettingslocation = propName.toLowerCase();
    ConnectionProperty  pco_oauthsettingslocation;
    if(cxnInfos.containsKey(propNameOauthsettingslocation)) {
      pco_oauthsettingslocation = cxnInfos.get(propNameOauthsettingslocation);
      pco_oauthsettingslocation.description = shortDescrip;
      pco_oauthsettingslocation.name = propName;
      pco_oauthsettingslocation.required = required;
      pco_oauthsettingslocation.choices = choices.length==1?null:choices;
    } else {
      pco_oauthsettingslocation = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_oauthsettingslocation);

    propName = "CallbackURL";
    defaultValue = properties.getProperty("callbackurl", "").toString();
    shortDescrip = "Identifies the URL users return to after authenticating to Salesforce Marketing Cloud via OAuth (Custom OAuth applications only).";
    choices = "".split(",");
    required = false;
    String propNameCallbackurl = propName.toLowerCase();
    ConnectionProperty  pco_callbackurl;
    if(cxnInfos.containsKey(propNameCallbackurl)) {
      pco_callbackurl = cxnInfos.get(propNameCallbackurl);
      pco_callbackurl.description = shortDescrip;
      pco_callbackurl.name = propName;
      pco_callbackurl.required = required;
      pco_callbackurl.choices = choices.length==1?null:choices;
    } else {
      pco_callbackurl = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_callbackurl);

    propName = "Scope";
    defaultValue = properties.getProperty("scope", "").toString();
    shortDescrip = "Specifies a space-separated list of OAuth scopes that provider requests for accessing data in Salesforce Marketing Cloud.";
    choices = "".split(",");
    required = false;
    String propNameScope = propName.toLowerCase();
    ConnectionProperty  pco_scope;
    if(cxnInfos.containsKey(propNameScope)) {
      pco_scope = cxnInfos.get(propNameScope);
      pco_scope.description = shortDescrip;
      pco_scope.name = propName;
      pco_scope.required = required;
      pco_scope.choices = choices.length==1?null:choices;
    } else {
      pco_scope = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_scope);

    propName = "OAuthVerifier";
    defaultValue = properties.getProperty("oauthverifier", "").toString();
    shortDescrip = "Specifies a verifier code returned from the OAuthAuthorizationURL . Used when authenticating to OAuth on a headless server, where a browser can't be launched. Requires both OAuthSettingsLocation and OAuthVerifier to be set.";
    choices = "".split(",");
    required = false;
    String propNameOauthverifier = propName.toLowerCase();
    ConnectionProperty  pco_oauthverifier;
    if(cxnInfos.containsKey(propNameOauthverifier)) {
      pco_oauthverifier = cxnInfos.get(propNameOauthverifier);
      pco_oauthverifier.description = shortDescrip;
      pco_oauthverifier.name = propName;
      pco_oauthverifier.required = required;
      pco_oauthverifier.choices = choices.length==1?null:choices;
    } else {
      pco_oauthverifier = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_oauthverifier);

    propName = "OAuthRefreshToken";
    defaultValue = properties.getProperty("oauthrefreshtoken", "").toString();
    shortDescrip = "Specifies the OAuth refresh token used to request a new access token after the original has expired.";
    choices = "".split(",");
    required = false;
    String propNameOauthrefreshtoken = propName.toLowerCase();
    ConnectionProperty  pco_oauthrefreshtoken;
    if(cxnInfos.containsKey(propNameOauthrefreshtoken)) {
      pco_oauthrefreshtoken = cxnInfos.get(propNameOauthrefreshtoken);
      pco_oauthrefreshtoken.description = shortDescrip;
      pco_oauthrefreshtoken.name = propName;
      pco_oauthrefreshtoken.required = required;
      pco_oauthrefreshtoken.choices = choices.length==1?null:choices;
    } else {
      pco_oauthrefreshtoken = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_oauthrefreshtoken);

    // The default here is an empty text rather than a number; every value in this method is
    // handled as a string.
    propName = "OAuthExpiresIn";
    defaultValue = properties.getProperty("oauthexpiresin", "").toString();
    shortDescrip = "Specifies the duration in seconds, of an OAuth Access Token's lifetime. The token can be reissued to keep access alive as long as the user keeps working.";
    choices = "".split(",");
    required = false;
    String propNameOauthexpiresin = propName.toLowerCase();
    ConnectionProperty  pco_oauthexpiresin;
    if(cxnInfos.containsKey(propNameOauthexpiresin)) {
      pco_oauthexpiresin = cxnInfos.get(propNameOauthexpiresin);
      pco_oauthexpiresin.description = shortDescrip;
      pco_oauthexpiresin.name = propName;
      pco_oauthexpiresin.required = required;
      pco_oauthexpiresin.choices = choices.length==1?null:choices;
    } else {
      pco_oauthexpiresin = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_oauthexpiresin);

    propName = "OAuthTokenTimestamp";
    defaultValue = properties.getProperty("oauthtokentimestamp", "").toString();
    shortDescrip = "Displays a Unix epoch timestamp in milliseconds that shows how long ago the current access token was created.";
    choices = "".split(",");
    required = false;
    String propNameOauthtokentimestamp = propName.toLowerCase();
    ConnectionProperty  pco_oauthtokentimestamp;
    if(cxnInfos.containsKey(propNameOauthtokentimestamp)) {
      pco_oauthtokentimestamp = cxnInfos.get(propNameOauthtokentimestamp);
      pco_oauthtokentimestamp.description = shortDescrip;
      pco_oauthtokentimestamp.name = propName;
      pco_oauthtokentimestamp.required = required;
      pco_oauthtokentimestamp.choices = choices.length==1?null:choices;
    } else {
      pco_oauthtokentimestamp = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_oauthtokentimestamp);

    propName = "SSLServerCert";
    defaultValue = properties.getProperty("sslservercert", "").toString();
    shortDescrip = "Specifies the certificate to be accepted from the server when connecting using TLS/SSL.";
    choices = "".split(",");
    required = false;
    String propNameSslservercert = propName.toLowerCase();
    ConnectionProperty  pco_sslservercert;
    if(cxnInfos.containsKey(propNameSslservercert)) {
      pco_sslservercert = cxnInfos.get(propNameSslservercert);
      pco_sslservercert.description = shortDescrip;
      pco_sslservercert.name = propName;
      pco_sslservercert.required = required;
      pco_sslservercert.choices = choices.length==1?null:choices;
    } else {
      pco_sslservercert = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_sslservercert);

    // FirewallType has four choices, so its array is kept, and it defaults to NONE. The four
    // firewall entries after it default to empty text, except the port.
    propName = "FirewallType";
    defaultValue = properties.getProperty("firewalltype", "NONE").toString();
    shortDescrip = "Specifies the protocol the provider uses to tunnel traffic through a proxy-based firewall.";
    choices = "NONE,TUNNEL,SOCKS4,SOCKS5".split(",");
    required = false;
    String propNameFirewalltype = propName.toLowerCase();
    ConnectionProperty  pco_firewalltype;
    if(cxnInfos.containsKey(propNameFirewalltype)) {
      pco_firewalltype = cxnInfos.get(propNameFirewalltype);
      pco_firewalltype.description = shortDescrip;
      pco_firewalltype.name = propName;
      pco_firewalltype.required = required;
      pco_firewalltype.choices = choices.length==1?null:choices;
    } else {
      pco_firewalltype = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_firewalltype);

    propName = "FirewallServer";
    defaultValue = properties.getProperty("firewallserver", "").toString();
    shortDescrip = "Identifies the IP address, DNS name, or host name of a proxy used to traverse a firewall and relay user queries to network resources.";
    choices = "".split(",");
    required = false;
    String propNameFirewallserver = propName.toLowerCase();
    ConnectionProperty  pco_firewallserver;
    if(cxnInfos.containsKey(propNameFirewallserver)) {
      pco_firewallserver = cxnInfos.get(propNameFirewallserver);
      pco_firewallserver.description = shortDescrip;
      pco_firewallserver.name = propName;
      pco_firewallserver.required = required;
      pco_firewallserver.choices = choices.length==1?null:choices;
    } else {
      pco_firewallserver = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_firewallserver);

    // The port default is the text 0, not a number, and it is passed on unparsed.
    propName = "FirewallPort";
    defaultValue = properties.getProperty("firewallport", "0").toString();
    shortDescrip = "Specifies the TCP port to be used for a proxy-based firewall.";
    choices = "".split(",");
    required = false;
    String propNameFirewallport = propName.toLowerCase();
    ConnectionProperty  pco_firewallport;
    if(cxnInfos.containsKey(propNameFirewallport)) {
      pco_firewallport = cxnInfos.get(propNameFirewallport);
      pco_firewallport.description = shortDescrip;
      pco_firewallport.name = propName;
      pco_firewallport.required = required;
      pco_firewallport.choices = choices.length==1?null:choices;
    } else {
      pco_firewallport = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_firewallport);

    propName = "FirewallUser";
    defaultValue = properties.getProperty("firewalluser", "").toString();
    shortDescrip = "Identifies the user ID of the account authenticating to a proxy-based firewall.";
    choices = "".split(",");
    required = false;
    String propNameFirewalluser = propName.toLowerCase();
    ConnectionProperty  pco_firewalluser;
    if(cxnInfos.containsKey(propNameFirewalluser)) {
      pco_firewalluser = cxnInfos.get(propNameFirewalluser);
      pco_firewalluser.description = shortDescrip;
      pco_firewalluser.name = propName;
      pco_firewalluser.required = required;
      pco_firewalluser.choices = choices.length==1?null:choices;
    } else {
      pco_firewalluser = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_firewalluser);

    propName = "FirewallPassword";
    defaultValue = properties.getProperty("firewallpassword", "").toString();
    shortDescrip = "Specifies the password of the user account authenticating to a proxy-based firewall.";
    choices = "".split(",");
    required = false;
    String propNameFirewallpassword = propName.toLowerCase();
    ConnectionProperty  pco_firewallpassword;
    if(cxnInfos.containsKey(propNameFirewallpassword)) {
      pco_firewallpassword = cxnInfos.get(propNameFirewallpassword);
      pco_firewallpassword.description = shortDescrip;
      pco_firewallpassword.name = propName;
      pco_firewallpassword.required = required;
      pco_firewallpassword.choices = choices.length==1?null:choices;
    } else {
      pco_firewallpassword = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_firewallpassword);

    // This default is False with a capital letter, while most boolean defaults are false. The text
    // is passed through unchanged.
    propName = "ProxyAutoDetect";
    defaultValue = properties.getProperty("proxyautodetect", "False").toString();
    shortDescrip = "Specifies whether the provider checks your system proxy settings for existing proxy server configurations, rather than using a manually specified proxy server.";
    choices = "".split(",");
    required = false;
    String propNameProxyautodetect = propName.toLowerCase();
    ConnectionProperty  pco_proxyautodetect;
    if(cxnInfos.containsKey(propNameProxyautodetect)) {
      pco_proxyautodetect = cxnInfos.get(propNameProxyautodetect);
      pco_proxyautodetect.description = shortDescrip;
      pco_proxyautodetect.name = propName;
      pco_proxyautodetect.required = required;
      pco_proxyautodetect.choices = choices.length==1?null:choices;
    } else {
      pco_proxyautodetect = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_proxyautodetect);

    propName = "ProxyServer";
    defaultValue = properties.getProperty("proxyserver", "").toString();
    shortDescrip = "Identifies the hostname or IP address of the proxy server through which you want to route HTTP traffic.";
    choices = "".split(",");
    required = false;
    String propNameProxyserver = propName.toLowerCase();
    ConnectionProperty  pco_proxyserver;
    if(cxnInfos.containsKey(propNameProxyserver)) {
      pco_proxyserver = cxnInfos.get(propNameProxyserver);
      pco_proxyserver.description = shortDescrip;
      pco_proxyserver.name = propName;
      pco_proxyserver.required = required;
      pco_proxyserver.choices = choices.length==1?null:choices;
    } else {
      pco_proxyserver = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_proxyserver);

    // ProxyPort defaults to the text 80 when neither the URL nor the properties argument gives a
    // port.
    propName = "ProxyPort";
    defaultValue = properties.getProperty("proxyport", "80").toString();
    shortDescrip = "Identifies the TCP port on your specified proxy server that has been reserved for routing HTTP traffic to and from the client.";
    choices = "".split(",");
    required = false;
    String propNameProxyport = propName.toLowerCase();
    ConnectionProperty  pco_proxyport;
    if(cxnInfos.containsKey(propNameProxyport)) {
      pco_proxyport = cxnInfos.get(propNameProxyport);
      pco_proxyport.description = shortDescrip;
      pco_proxyport.name = propName;
      pco_proxyport.required = required;
      pco_proxyport.choices = choices.length==1?null:choices;
    } else {
      pco_proxyport = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_proxyport);

    // ProxyAuthScheme has five choices and defaults to BASIC.
    propName = "ProxyAuthScheme";
    defaultValue = properties.getProperty("proxyauthscheme", "BASIC").toString();
    shortDescrip = "Specifies the authentication method the provider uses when authenticating to the proxy server specified in the ProxyServer connection property.";
    choices = "BASIC,DIGEST,NONE,NEGOTIATE,NTLM".split(",");
    required = false;
    String propNameProxyauthscheme = propName.toLowerCase();
    ConnectionProperty  pco_proxyauthscheme;
    if(cxnInfos.containsKey(propNameProxyauthscheme)) {
      pco_proxyauthscheme = cxnInfos.get(propNameProxyauthscheme);
      pco_proxyauthscheme.description = shortDescrip;
      pco_proxyauthscheme.name = propName;
      pco_proxyauthscheme.required = required;
      pco_proxyauthscheme.choices = choices.length==1?null:choices;
    } else {
      pco_proxyauthscheme = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_proxyauthscheme);

    propName = "ProxyUser";
    defaultValue = properties.getProperty("proxyuser", "").toString();
    shortDescrip = "Provides the username of a user account registered with the proxy server specified in the ProxyServer connection property.";
    choices = "".split(",");
    required = false;
    String propNameProxyuser = propName.toLowerCase();
    ConnectionProperty  pco_proxyuser;
    if(cxnInfos.containsKey(propNameProxyuser)) {
      pco_proxyuser = cxnInfos.get(propNameProxyuser);
      pco_proxyuser.description = shortDescrip;
      pco_proxyuser.name = propName;
      pco_proxyuser.required = required;
      pco_proxyuser.choices = choices.length==1?null:choices;
    } else {
      pco_proxyuser = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_proxyuser);

    propName = "ProxyPassword";
    defaultValue = properties.getProperty("proxypassword", "").toString();
    shortDescrip = "Specifies the password of the user specified in the ProxyUser connection property.";
    choices = "".split(",");
    required = false;
    String propNameProxypassword = propName.toLowerCase();
    ConnectionProperty  pco_proxypassword;
    if(cxnInfos.containsKey(propNameProxypassword)) {
      pco_proxypassword = cxnInfos.get(propNameProxypassword);
      pco_proxypassword.description = shortDescrip;
      pco_proxypassword.name = propName;
      pco_proxypassword.required = required;
      pco_proxypassword.choices = choices.length==1?null:choices;
    } else {
      pco_proxypassword = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_proxypassword);

    // ProxySSLType has four choices and defaults to AUTO.
    propName = "ProxySSLType";
    defaultValue = properties.getProperty("proxyssltype", "AUTO").toString();
    shortDescrip = "Specifies the SSL type to use when connecting to the proxy server specified in the ProxyServer connection property.";
    choices = "AUTO,ALWAYS,NEVER,TUNNEL".split(",");
    required = false;
    String propNameProxyssltype = propName.toLowerCase();
    ConnectionProperty  pco_proxyssltype;
    if(cxnInfos.containsKey(propNameProxyssltype)) {
      pco_proxyssltype = cxnInfos.get(propNameProxyssltype);
      pco_proxyssltype.description = shortDescrip;
      pco_proxyssltype.name = propName;
      pco_proxyssltype.required = required;
      pco_proxyssltype.choices = choices.length==1?null:choices;
    } else {
      pco_proxyssltype = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_proxyssltype);

    propName = "ProxyExceptions";
    defaultValue = properties.getProperty("proxyexceptions", "").toString();
    shortDescrip = "Specifies a semicolon-separated list of destination hostnames or IPs that are exempt from connecting through the proxy server set in the ProxyServer connection property.";
    choices = "".split(",");
    required = false;
    String propNameProxyexceptions = propName.toLowerCase();
    ConnectionProperty  pco_proxyexceptions;
    if(cxnInfos.containsKey(propNameProxyexceptions)) {
      pco_proxyexceptions = cxnInfos.get(propNameProxyexceptions);
      pco_proxyexceptions.description = shortDescrip;
      pco_proxyexceptions.name = propName;
      pco_proxyexceptions.required = required;
      pco_proxyexceptions.choices = choices.length==1?null:choices;
    } else {
      pco_proxyexceptions = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_proxyexceptions);

    propName = "Logfile";
    defaultValue = properties.getProperty("logfile", "").toString();
    shortDescrip = "Specifes the file path to the log file where the provider records its activities, such as authentication, query execution, and connection details.";
    choices = "".split(",");
    required = false;
    String propNameLogfile = propName.toLowerCase();
    ConnectionProperty  pco_logfile;
    if(cxnInfos.containsKey(propNameLogfile)) {
      pco_logfile = cxnInfos.get(propNameLogfile);
      pco_logfile.description = shortDescrip;
      pco_logfile.name = propName;
      pco_logfile.required = required;
      pco_logfile.choices = choices.length==1?null:choices;
    } else {
      pco_logfile = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_logfile);

    // Verbosity defaults to the text 1. The range given in the description is not enforced here.
    propName = "Verbosity";
    defaultValue = properties.getProperty("verbosity", "1").toString();
    shortDescrip = "Specifies the verbosity level of the log file, which controls the amount of detail logged. Supported values range from 1 to 5.";
    choices = "".split(",");
    required = false;
    String propNameVerbosity = propName.toLowerCase();
    ConnectionProperty  pco_verbosity;
    if(cxnInfos.containsKey(propNameVerbosity)) {
      pco_verbosity = cxnInfos.get(propNameVerbosity);
      pco_verbosity.description = shortDescrip;
      pco_verbosity.name = propName;
      pco_verbosity.required = required;
      pco_verbosity.choices = choices.length==1?null:choices;
    } else {
      pco_verbosity = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_verbosity);

    propName = "LogModules";
    defaultValue = properties.getProperty("logmodules", "").toString();
    shortDescrip = "Specifies the core modules to include in the log file. Use a semicolon-separated list of module names. By default, all modules are logged.";
    choices = "".split(",");
    required = false;
    String propNameLogmodules = propName.toLowerCase();
    ConnectionProperty  pco_logmodules;
    if(cxnInfos.containsKey(propNameLogmodules)) {
      pco_logmodules = cxnInfos.get(propNameLogmodules);
      pco_logmodules.description = shortDescrip;
      pco_logmodules.name = propName;
      pco_logmodules.required = required;
      pco_logmodules.choices = choices.length==1?null:choices;
    } else {
      pco_logmodules = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_logmodules);

    // The default 100MB is a size text with a unit, not a byte count, and it is passed on
    // unparsed.
    propName = "MaxLogFileSize";
    defaultValue = properties.getProperty("maxlogfilesize", "100MB").toString();
    shortDescrip = "Specifies the maximum size of a single log file in bytes. For example, '10 MB'. When the file reaches the limit, the provider creates a new log file with the date and time appended to the name.";
    choices = "".split(",");
    required = false;
    String propNameMaxlogfilesize = propName.toLowerCase();
    ConnectionProperty  pco_maxlogfilesize;
    if(cxnInfos.containsKey(propNameMaxlogfilesize)) {
      pco_maxlogfilesize = cxnInfos.get(propNameMaxlogfilesize);
      pco_maxlogfilesize.description = shortDescrip;
      pco_maxlogfilesize.name = propName;
      pco_maxlogfilesize.required = required;
      pco_maxlogfilesize.choices = choices.length==1?null:choices;
    } else {
      pco_maxlogfilesize = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_maxlogfilesize);

    // The default -1 is kept as text; this method gives it no special handling.
    propName = "MaxLogFileCount";
    defaultValue = properties.getProperty("maxlogfilecount", "-1").toString();
    shortDescrip = "Specifies the maximum number of log files the provider retains. When the limit is reached, the oldest log file is deleted to make space for a new one.";
    choices = "".split(",");
    required = false;
    String propNameMaxlogfilecount = propName.toLowerCase();
    ConnectionProperty  pco_maxlogfilecount;
    if(cxnInfos.containsKey(propNameMaxlogfilecount)) {
      pco_maxlogfilecount = cxnInfos.get(propNameMaxlogfilecount);
      pco_maxlogfilecount.description = shortDescrip;
      pco_maxlogfilecount.name = propName;
      pco_maxlogfilecount.required = required;
      pco_maxlogfilecount.choices = choices.length==1?null:choices;
    } else {
      pco_maxlogfilecount = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_maxlogfilecount);

    // Like the OAuth settings path, this default holds a literal placeholder that is not expanded
    // here.
    propName = "Location";
    defaultValue = properties.getProperty("location", "%APPDATA%\\CData\\SFMarketingCloud Data Provider\\Schema").toString();
    shortDescrip = "Specifies the location of a directory containing schema files that define tables, views, and stored procedures. Depending on your service's requirements, this may be expressed as either an absolute path or a relative path.";
    choices = "".split(",");
    required = false;
    String propNameLocation = propName.toLowerCase();
    ConnectionProperty  pco_location;
    if(cxnInfos.containsKey(propNameLocation)) {
      pco_location = cxnInfos.get(propNameLocation);
      pco_location.description = shortDescrip;
      pco_location.name = propName;
      pco_location.required = required;
      pco_location.choices = choices.length==1?null:choices;
    } else {
      pco_location = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_location);

    propName = "BrowsableSchemas";
    defaultValue = properties.getProperty("browsableschemas", "").toString();
    shortDescrip = "Optional setting that restricts the schemas reported to a subset of all available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC .";
    choices = "".split(",");
    required = false;
    String propNameBrowsableschemas = propName.toLowerCase();
    ConnectionProperty  pco_browsableschemas;
    if(cxnInfos.containsKey(propNameBrowsableschemas)) {
      pco_browsableschemas = cxnInfos.get(propNameBrowsableschemas);
      pco_browsableschemas.description = shortDescrip;
      pco_browsableschemas.name = propName;
      pco_browsableschemas.required = required;
      pco_browsableschemas.choices = choices.length==1?null:choices;
    } else {
      pco_browsableschemas = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_browsableschemas);

    propName = "Tables";
    defaultValue = properties.getProperty("tables", "").toString();
    shortDescrip = "Optional setting that restricts the tables reported to a subset of all available tables. For example, Tables=TableA,TableB,TableC .";
    choices = "".split(",");
    required = false;
    String propNameTables = propName.toLowerCase();
    ConnectionProperty  pco_tables;
    if(cxnInfos.containsKey(propNameTables)) {
      pco_tables = cxnInfos.get(propNameTables);
      pco_tables.description = shortDescrip;
      pco_tables.name = propName;
      pco_tables.required = required;
      pco_tables.choices = choices.length==1?null:choices;
    } else {
      pco_tables = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_tables);

    propName = "Views";
    defaultValue = properties.getProperty("views", "").toString();
    shortDescrip = "Optional setting that restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC .";
    choices = "".split(",");
    required = false;
    String propNameViews = propName.toLowerCase();
    ConnectionProperty  pco_views;
    if(cxnInfos.containsKey(propNameViews)) {
      pco_views = cxnInfos.get(propNameViews);
      pco_views.description = shortDescrip;
      pco_views.name = propName;
      pco_views.required = required;
      pco_views.choices = choices.length==1?null:choices;
    } else {
      pco_views = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_views);

    // Schema is the last of the entries marked required. It has two choices, so its array of
    // length 2 is kept, and it defaults to SOAP.
    propName = "Schema";
    defaultValue = properties.getProperty("schema", "SOAP").toString();
    shortDescrip = "Specifies the API schema that provider uses to connect to Salesforce Marketing Cloud.";
    choices = "SOAP,REST".split(",");
    required = true;
    String propNameSchema = propName.toLowerCase();
    ConnectionProperty  pco_schema;
    if(cxnInfos.containsKey(propNameSchema)) {
      pco_schema = cxnInfos.get(propNameSchema);
      pco_schema.description = shortDescrip;
      pco_schema.name = propName;
      pco_schema.required = required;
      pco_schema.choices = choices.length==1?null:choices;
    } else {
      pco_schema = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_schema);

    propName = "AutoCache";
    defaultValue = properties.getProperty("autocache", "false").toString();
    shortDescrip = "Specifies whether the content of tables targeted by SELECT queries is automatically cached to the specified cache database.";
    choices = "".split(",");
    required = false;
    String propNameAutocache = propName.toLowerCase();
    ConnectionProperty  pco_autocache;
    if(cxnInfos.containsKey(propNameAutocache)) {
      pco_autocache = cxnInfos.get(propNameAutocache);
      pco_autocache.description = shortDescrip;
      pco_autocache.name = propName;
      pco_autocache.required = required;
      pco_autocache.choices = choices.length==1?null:choices;
    } else {
      pco_autocache = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_autocache);

    propName = "CacheDriver";
    defaultValue = properties.getProperty("cachedriver", "").toString();
    shortDescrip = "The driver class of a JDBC driver. The specified driver is used to connect to the target database for all caching operations.";
    choices = "".split(",");
    required = false;
    String propNameCachedriver = propName.toLowerCase();
    ConnectionProperty  pco_cachedriver;
    if(cxnInfos.containsKey(propNameCachedriver)) {
      pco_cachedriver = cxnInfos.get(propNameCachedriver);
      pco_cachedriver.description = shortDescrip;
      pco_cachedriver.name = propName;
      pco_cachedriver.required = required;
      pco_cachedriver.choices = choices.length==1?null:choices;
    } else {
      pco_cachedriver = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_cachedriver);

    propName = "CacheConnection";
    defaultValue = properties.getProperty("cacheconnection", "").toString();
    shortDescrip = "Specifies the connection string for the specified cache database.";
    choices = "".split(",");
    required = false;
    String propNameCacheconnection = propName.toLowerCase();
    ConnectionProperty  pco_cacheconnection;
    if(cxnInfos.containsKey(propNameCacheconnection)) {
      pco_cacheconnection = cxnInfos.get(propNameCacheconnection);
      pco_cacheconnection.description = shortDescrip;
      pco_cacheconnection.name = propName;
      pco_cacheconnection.required = required;
      pco_cacheconnection.choices = choices.length==1?null:choices;
    } else {
      pco_cacheconnection = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_cacheconnection);

    // The default path is reported literally, with no expansion and no check that it exists.
    propName = "CacheLocation";
    defaultValue = properties.getProperty("cachelocation", "%APPDATA%\\CData\\SFMarketingCloud Data Provider").toString();
    shortDescrip = "Specifies the path to the cache when caching to a file.";
    choices = "".split(",");
    required = false;
    String propNameCachelocation = propName.toLowerCase();
    ConnectionProperty  pco_cachelocation;
    if(cxnInfos.containsKey(propNameCachelocation)) {
      pco_cachelocation = cxnInfos.get(propNameCachelocation);
      pco_cachelocation.description = shortDescrip;
      pco_cachelocation.name = propName;
      pco_cachelocation.required = required;
      pco_cachelocation.choices = choices.length==1?null:choices;
    } else {
      pco_cachelocation = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_cachelocation);

    // The default tolerance is the text 600; nothing in this method ties it to the AutoCache
    // entry.
    propName = "CacheTolerance";
    defaultValue = properties.getProperty("cachetolerance", "600").toString();
    shortDescrip = "Notes the tolerance, in seconds, for stale data in the specified cache database. Requires AutoCache to be set to True.";
    choices = "".split(",");
    required = false;
    String propNameCachetolerance = propName.toLowerCase();
    ConnectionProperty  pco_cachetolerance;
    if(cxnInfos.containsKey(propNameCachetolerance)) {
      pco_cachetolerance = cxnInfos.get(propNameCachetolerance);
      pco_cachetolerance.description = shortDescrip;
      pco_cachetolerance.name = propName;
      pco_cachetolerance.required = required;
      pco_cachetolerance.choices = choices.length==1?null:choices;
    } else {
      pco_cachetolerance = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_cachetolerance);

    propName = "Offline";
    defaultValue = properties.getProperty("offline", "false").toString();
    shortDescrip = "Gets the data from the specified cache database instead of live Salesforce Marketing Cloud data.";
    choices = "".split(",");
    required = false;
    String propNameOffline = propName.toLowerCase();
    ConnectionProperty  pco_offline;
    if(cxnInfos.containsKey(propNameOffline)) {
      pco_offline = cxnInfos.get(propNameOffline);
      pco_offline.description = shortDescrip;
      pco_offline.name = propName;
      pco_offline.required = required;
      pco_offline.choices = choices.length==1?null:choices;
    } else {
      pco_offline = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_offline);

    propName = "CacheMetadata";
    defaultValue = properties.getProperty("cachemetadata", "false").toString();
    shortDescrip = "Determines whether the provider caches table metadata to a file-based cache database.";
    choices = "".split(",");
    required = false;
    String propNameCachemetadata = propName.toLowerCase();
    ConnectionProperty  pco_cachemetadata;
    if(cxnInfos.containsKey(propNameCachemetadata)) {
      pco_cachemetadata = cxnInfos.get(propNameCachemetadata);
      pco_cachemetadata.description = shortDescrip;
      pco_cachemetadata.name = propName;
      pco_cachemetadata.required = required;
      pco_cachemetadata.choices = choices.length==1?null:choices;
    } else {
      pco_cachemetadata = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_cachemetadata);

    propName = "AccountId";
    defaultValue = properties.getProperty("accountid", "").toString();
    shortDescrip = "Specifies the account identifier, or Member ID (MID), of the target business unit.";
    choices = "".split(",");
    required = false;
    String propNameAccountid = propName.toLowerCase();
    ConnectionProperty  pco_accountid;
    if(cxnInfos.containsKey(propNameAccountid)) {
      pco_accountid = cxnInfos.get(propNameAccountid);
      pco_accountid.description = shortDescrip;
      pco_accountid.name = propName;
      pco_accountid.required = required;
      pco_accountid.choices = choices.length==1?null:choices;
    } else {
      pco_accountid = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_accountid);

    propName = "BatchSize";
    defaultValue = properties.getProperty("batchsize", "0").toString();
    shortDescrip = "Specifies the maximum number of rows included in each batch submitted during batch operations. To submit the entire batch as a single request, set BatchSize to 0 .";
    choices = "".split(",");
    required = false;
    String propNameBatchsize = propName.toLowerCase();
    ConnectionProperty  pco_batchsize;
    if(cxnInfos.containsKey(propNameBatchsize)) {
      pco_batchsize = cxnInfos.get(propNameBatchsize);
      pco_batchsize.description = shortDescrip;
      pco_batchsize.name = propName;
      pco_batchsize.required = required;
      pco_batchsize.choices = choices.length==1?null:choices;
    } else {
      pco_batchsize = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_batchsize);

    propName = "ConnectionLifeTime";
    defaultValue = properties.getProperty("connectionlifetime", "0").toString();
    shortDescrip = "Specifies the maximum lifetime of a connection in seconds. When the specified time elapses, the provider closes the connection.";
    choices = "".split(",");
    required = false;
    String propNameConnectionlifetime = propName.toLowerCase();
    ConnectionProperty  pco_connectionlifetime;
    if(cxnInfos.containsKey(propNameConnectionlifetime)) {
      pco_connectionlifetime = cxnInfos.get(propNameConnectionlifetime);
      pco_connectionlifetime.description = shortDescrip;
      pco_connectionlifetime.name = propName;
      pco_connectionlifetime.required = required;
      pco_connectionlifetime.choices = choices.length==1?null:choices;
    } else {
      pco_connectionlifetime = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_connectionlifetime);

    propName = "ConnectOnOpen";
    defaultValue = properties.getProperty("connectonopen", "false").toString();
    shortDescrip = "Specifies whether the provider establishes a connection to Salesforce Marketing Cloud immediately upon opening the connection. Set ConnectOnOpen to True if immediate connectivity verification is necessary.";
    choices = "".split(",");
    required = false;
    String propNameConnectonopen = propName.toLowerCase();
    ConnectionProperty  pco_connectonopen;
    if(cxnInfos.containsKey(propNameConnectonopen)) {
      pco_connectonopen = cxnInfos.get(propNameConnectonopen);
      pco_connectonopen.description = shortDescrip;
      pco_connectonopen.name = propName;
      pco_connectonopen.required = required;
      pco_connectonopen.choices = choices.length==1?null:choices;
    } else {
      pco_connectonopen = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_connectonopen);

    propName = "DisplayChildDataExtensions";
    defaultValue = properties.getProperty("displaychilddataextensions", "false").toString();
    shortDescrip = "Specifies whether provider displays data extensions from child accounts.";
    choices = "".split(",");
    required = false;
    String propNameDisplaychilddataextensions = propName.toLowerCase();
    ConnectionProperty  pco_displaychilddataextensions;
    if(cxnInfos.containsKey(propNameDisplaychilddataextensions)) {
      pco_displaychilddataextensions = cxnInfos.get(propNameDisplaychilddataextensions);
      pco_displaychilddataextensions.description = shortDescrip;
      pco_displaychilddataextensions.name = propName;
      pco_displaychilddataextensions.required = required;
      pco_displaychilddataextensions.choices = choices.length==1?null:choices;
    } else {
      pco_displaychilddataextensions = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_displaychilddataextensions);

    // Instance has eight choices, so its array of length 8 is kept, and it defaults to s7.
    propName = "Instance";
    defaultValue = properties.getProperty("instance", "s7").toString();
    shortDescrip = "[DEPRECATED] The instance of the Salesforce Marketing Cloud API used.";
    choices = "s1,s4,s6,s7,s8,s10,s11,s12".split(",");
    required = false;
    String propNameInstance = propName.toLowerCase();
    ConnectionProperty  pco_instance;
    if(cxnInfos.containsKey(propNameInstance)) {
      pco_instance = cxnInfos.get(propNameInstance);
      pco_instance.description = shortDescrip;
      pco_instance.name = propName;
      pco_instance.required = required;
      pco_instance.choices = choices.length==1?null:choices;
    } else {
      pco_instance = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_instance);

    propName = "ListDataExtensions";
    defaultValue = properties.getProperty("listdataextensions", "true").toString();
    shortDescrip = "Specifies whether provider lists data extensions as tables.";
    choices = "".split(",");
    required = false;
    String propNameListdataextensions = propName.toLowerCase();
    ConnectionProperty  pco_listdataextensions;
    if(cxnInfos.containsKey(propNameListdataextensions)) {
      pco_listdataextensions = cxnInfos.get(propNameListdataextensions);
      pco_listdataextensions.description = shortDescrip;
      pco_listdataextensions.name = propName;
      pco_listdataextensions.required = required;
      pco_listdataextensions.choices = choices.length==1?null:choices;
    } else {
      pco_listdataextensions = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_listdataextensions);

    // The default -1 is kept as text, like MaxLogFileCount above.
    propName = "MaxRows";
    defaultValue = properties.getProperty("maxrows", "-1").toString();
    shortDescrip = "Specifies the maximum number of rows returned for queries that do not include either aggregation or GROUP BY.";
    choices = "".split(",");
    required = false;
    String propNameMaxrows = propName.toLowerCase();
    ConnectionProperty  pco_maxrows;
    if(cxnInfos.containsKey(propNameMaxrows)) {
      pco_maxrows = cxnInfos.get(propNameMaxrows);
      pco_maxrows.description = shortDescrip;
      pco_maxrows.name = propName;
      pco_maxrows.required = required;
      pco_maxrows.choices = choices.length==1?null:choices;
    } else {
      pco_maxrows = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_maxrows);

    propName = "Other";
    defaultValue = properties.getProperty("other", "").toString();
    shortDescrip = "Specifies advanced connection properties for specialized scenarios. Use this property only under the guidance of our Support team to address specific issues.";
    choices = "".split(",");
    required = false;
    String propNameOther = propName.toLowerCase();
    ConnectionProperty  pco_other;
    if(cxnInfos.containsKey(propNameOther)) {
      pco_other = cxnInfos.get(propNameOther);
      pco_other.description = shortDescrip;
      pco_other.name = propName;
      pco_other.required = required;
      pco_other.choices = choices.length==1?null:choices;
    } else {
      pco_other = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_other);

    // The display name has only its first letter in upper case. Its lookup key is still pagesize,
    // the lower-cased form.
    propName = "Pagesize";
    defaultValue = properties.getProperty("pagesize", "-1").toString();
    shortDescrip = "Specifies the maximum number of records per page the provider returns when requesting data from Salesforce Marketing Cloud.";
    choices = "".split(",");
    required = false;
    String propNamePagesize = propName.toLowerCase();
    ConnectionProperty  pco_pagesize;
    if(cxnInfos.containsKey(propNamePagesize)) {
      pco_pagesize = cxnInfos.get(propNamePagesize);
      pco_pagesize.description = shortDescrip;
      pco_pagesize.name = propName;
      pco_pagesize.required = required;
      pco_pagesize.choices = choices.length==1?null:choices;
    } else {
      pco_pagesize = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_pagesize);

    // The pool entries that follow default to 60, 100, 1 and 60 respectively, all as text.
    propName = "PoolIdleTimeout";
    defaultValue = properties.getProperty("poolidletimeout", "60").toString();
    shortDescrip = "Specifies the maximum idle time, in seconds, that a connection can remain in the pool before being closed.  Requires UseConnectionPooling=True.";
    choices = "".split(",");
    required = false;
    String propNamePoolidletimeout = propName.toLowerCase();
    ConnectionProperty  pco_poolidletimeout;
    if(cxnInfos.containsKey(propNamePoolidletimeout)) {
      pco_poolidletimeout = cxnInfos.get(propNamePoolidletimeout);
      pco_poolidletimeout.description = shortDescrip;
      pco_poolidletimeout.name = propName;
      pco_poolidletimeout.required = required;
      pco_poolidletimeout.choices = choices.length==1?null:choices;
    } else {
      pco_poolidletimeout = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_poolidletimeout);

    propName = "PoolMaxSize";
    defaultValue = properties.getProperty("poolmaxsize", "100").toString();
    shortDescrip = "Specifies the maximum number of connections allowed in the connection pool.";
    choices = "".split(",");
    required = false;
    String propNamePoolmaxsize = propName.toLowerCase();
    ConnectionProperty  pco_poolmaxsize;
    if(cxnInfos.containsKey(propNamePoolmaxsize)) {
      pco_poolmaxsize = cxnInfos.get(propNamePoolmaxsize);
      pco_poolmaxsize.description = shortDescrip;
      pco_poolmaxsize.name = propName;
      pco_poolmaxsize.required = required;
      pco_poolmaxsize.choices = choices.length==1?null:choices;
    } else {
      pco_poolmaxsize = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_poolmaxsize);

    propName = "PoolMinSize";
    defaultValue = properties.getProperty("poolminsize", "1").toString();
    shortDescrip = "Specifies the minimum number of connections to be maintained in the connection pool at all times.";
    choices = "".split(",");
    required = false;
    String propNamePoolminsize = propName.toLowerCase();
    ConnectionProperty  pco_poolminsize;
    if(cxnInfos.containsKey(propNamePoolminsize)) {
      pco_poolminsize = cxnInfos.get(propNamePoolminsize);
      pco_poolminsize.description = shortDescrip;
      pco_poolminsize.name = propName;
      pco_poolminsize.required = required;
      pco_poolminsize.choices = choices.length==1?null:choices;
    } else {
      pco_poolminsize = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_poolminsize);

    propName = "PoolWaitTime";
    defaultValue = properties.getProperty("poolwaittime", "60").toString();
    shortDescrip = "Specifies the maximum number of seconds a connection request waits for an available connection in the pool. If the wait exceeds this time, an error is returned.";
    choices = "".split(",");
    required = false;
    String propNamePoolwaittime = propName.toLowerCase();
    ConnectionProperty  pco_poolwaittime;
    if(cxnInfos.containsKey(propNamePoolwaittime)) {
      pco_poolwaittime = cxnInfos.get(propNamePoolwaittime);
      pco_poolwaittime.description = shortDescrip;
      pco_poolwaittime.name = propName;
      pco_poolwaittime.required = required;
      pco_poolwaittime.choices = choices.length==1?null:choices;
    } else {
      pco_poolwaittime = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_poolwaittime);

    propName = "PseudoColumns";
    defaultValue = properties.getProperty("pseudocolumns", "").toString();
    shortDescrip = "Specifies the pseudocolumns to expose as table columns, expressed as a string in the format 'TableName=ColumnName;TableName=ColumnName'.";
    choices = "".split(",");
    required = false;
    String propNamePseudocolumns = propName.toLowerCase();
    ConnectionProperty  pco_pseudocolumns;
    if(cxnInfos.containsKey(propNamePseudocolumns)) {
      pco_pseudocolumns = cxnInfos.get(propNamePseudocolumns);
      pco_pseudocolumns.description = shortDescrip;
      pco_pseudocolumns.name = propName;
      pco_pseudocolumns.required = required;
      pco_pseudocolumns.choices = choices.length==1?null:choices;
    } else {
      pco_pseudocolumns = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_pseudocolumns);

    propName = "QueryAllAccounts";
    defaultValue = properties.getProperty("queryallaccounts", "false").toString();
    shortDescrip = "Specifies whether provider queries event data across all accounts, including the parent and all child accounts.";
    choices = "".split(",");
    required = false;
    String propNameQueryallaccounts = propName.toLowerCase();
    ConnectionProperty  pco_queryallaccounts;
    if(cxnInfos.containsKey(propNameQueryallaccounts)) {
      pco_queryallaccounts = cxnInfos.get(propNameQueryallaccounts);
      pco_queryallaccounts.description = shortDescrip;
      pco_queryallaccounts.name = propName;
      pco_queryallaccounts.required = required;
      pco_queryallaccounts.choices = choices.length==1?null:choices;
    } else {
      pco_queryallaccounts = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_queryallaccounts);

    propName = "Readonly";
    defaultValue = properties.getProperty("readonly", "false").toString();
    shortDescrip = "Toggles read-only access to Salesforce Marketing Cloud from the provider.";
    choices = "".split(",");
    required = false;
    String propNameReadonly = propName.toLowerCase();
    ConnectionProperty  pco_readonly;
    if(cxnInfos.containsKey(propNameReadonly)) {
      pco_readonly = cxnInfos.get(propNameReadonly);
      pco_readonly.description = shortDescrip;
      pco_readonly.name = propName;
      pco_readonly.required = required;
      pco_readonly.choices = choices.length==1?null:choices;
    } else {
      pco_readonly = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_readonly);

    // Only a URL or properties value is reported here. The static runtimeKey that connect may
    // apply is not consulted.
    propName = "RTK";
    defaultValue = properties.getProperty("rtk", "").toString();
    shortDescrip = "Specifies the runtime key for licensing the provider. If unset or invalid, the provider defaults to the standard licensing method. This property is only required in environments where the standard licensing method is unsupported or requires a runtime key.";
    choices = "".split(",");
    required = false;
    String propNameRtk = propName.toLowerCase();
    ConnectionProperty  pco_rtk;
    if(cxnInfos.containsKey(propNameRtk)) {
      pco_rtk = cxnInfos.get(propNameRtk);
      pco_rtk.description = shortDescrip;
      pco_rtk.name = propName;
      pco_rtk.required = required;
      pco_rtk.choices = choices.length==1?null:choices;
    } else {
      pco_rtk = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_rtk);

    propName = "Timeout";
    defaultValue = properties.getProperty("timeout", "60").toString();
    shortDescrip = "Specifies the maximum time, in seconds, that the provider waits for a server response before throwing a timeout error.";
    choices = "".split(",");
    required = false;
    String propNameTimeout = propName.toLowerCase();
    ConnectionProperty  pco_timeout;
    if(cxnInfos.containsKey(propNameTimeout)) {
      pco_timeout = cxnInfos.get(propNameTimeout);
      pco_timeout.description = shortDescrip;
      pco_timeout.name = propName;
      pco_timeout.required = required;
      pco_timeout.choices = choices.length==1?null:choices;
    } else {
      pco_timeout = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_timeout);

    // The default offset -06:00 is text and is not checked against the format given in the
    // description.
    propName = "TimeZone";
    defaultValue = properties.getProperty("timezone", "-06:00").toString();
    shortDescrip = "Specifies the server time zone as a UTC offset. The value must use the format +/-hh:mm, for example: +00:00.";
    choices = "".split(",");
    required = false;
    String propNameTimezone = propName.toLowerCase();
    ConnectionProperty  pco_timezone;
    if(cxnInfos.containsKey(propNameTimezone)) {
      pco_timezone = cxnInfos.get(propNameTimezone);
      pco_timezone.description = shortDescrip;
      pco_timezone.name = propName;
      pco_timezone.required = required;
      pco_timezone.choices = choices.length==1?null:choices;
    } else {
      pco_timezone = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_timezone);

    propName = "UseConnectionPooling";
    defaultValue = properties.getProperty("useconnectionpooling", "False").toString();
    shortDescrip = "Enables the connection pooling feature, which allows the provider to reuse existing connections instead of creating new ones for each request.";
    choices = "".split(",");
    required = false;
    String propNameUseconnectionpooling = propName.toLowerCase();
    ConnectionProperty  pco_useconnectionpooling;
    if(cxnInfos.containsKey(propNameUseconnectionpooling)) {
      pco_useconnectionpooling = cxnInfos.get(propNameUseconnectionpooling);
      pco_useconnectionpooling.description = shortDescrip;
      pco_useconnectionpooling.name = propName;
      pco_useconnectionpooling.required = required;
      pco_useconnectionpooling.choices = choices.length==1?null:choices;
    } else {
      pco_useconnectionpooling = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_useconnectionpooling);

    propName = "UserDefinedViews";
    defaultValue = properties.getProperty("userdefinedviews", "").toString();
    shortDescrip = "Specifies a filepath to a JSON configuration file that defines custom views. The provider automatically detects and uses the views specified in this file.";
    choices = "".split(",");
    required = false;
    String propNameUserdefinedviews = propName.toLowerCase();
    ConnectionProperty  pco_userdefinedviews;
    if(cxnInfos.containsKey(propNameUserdefinedviews)) {
      pco_userdefinedviews = cxnInfos.get(propNameUserdefinedviews);
      pco_userdefinedviews.description = shortDescrip;
      pco_userdefinedviews.name = propName;
      pco_userdefinedviews.required = required;
      pco_userdefinedviews.choices = choices.length==1?null:choices;
    } else {
      pco_userdefinedviews = new ConnectionProperty(propName, defaultValue, required, shortDescrip, choices.length==1?null:choices);
    }
    props.add(pco_userdefinedviews);

    // Converts the collected entries, in order, into DriverPropertyInfo objects through
    // createPropertyInfo.
    List<DriverPropertyInfo> temp = new ArrayList<DriverPropertyInfo>();
    for (int pi=0; pi < props.size(); pi++) {
      ConnectionProperty  pco = props.get(pi);
      String s = pco.name;
	  // The display names User and Password get a trailing space appended, so the returned names
	  // are User and Password each followed by one space. The test ignores case, but by now every
	  // name is the display form set above.
	  if (s.equalsIgnoreCase("user")) {
        s = s + " ";
      } else if (s.equalsIgnoreCase("password")) {
        s = s + " ";
      }
      temp.add(createPropertyInfo(s, pco.value, pco.required, pco.description, pco.choices));
    }
    // toArray with a zero-length array allocates a result of the right size.
    return temp.toArray(new DriverPropertyInfo[0]);
  }

  /**
   * Turns every remaining row of ppl into a DriverPropertyInfo and consumes the cursor as it goes.
   * Column 0 supplies the name, 3 the value, 5 the description and 4 the comma-separated choices.
   * Column 6 supplies the required flag, which is true only for the text true in any case.
   */
  private DriverPropertyInfo[] buildPropertyInfo(ProviderPropertyList ppl) {
    List<DriverPropertyInfo> list = new ArrayList<DriverPropertyInfo>();
    while(ppl.next()) {
      String choices = ppl.getColumn(4);
      // Choices are split only when the text contains a comma. A,B gives two choices, while a
      // single A or an empty text gives null, which matches the length-1 rule used for the fixed
      // list.
      list.add(createPropertyInfo(ppl.getColumn(0), ppl.getColumn(3), ppl.getColumn(6).equalsIgnoreCase("true"), ppl.getColumn(5), choices.indexOf(",") > -1 ? choices.split(",") : null));
    }
    return list.toArray(new DriverPropertyInfo[list.size()]);
  }

  /**
   * Copies one value from info into target under key, using the first case that applies. For the
   * CustomizedLog name, as StringUtils.matches decides, the raw object is stored only when
   * present. An InputStream is stored as the object itself, and any other present value as its
   * string form. An absent key gets value when value is not null. A Properties table cannot hold
   * null values, so containsKey being true means o is non-null for toString.
   */
  private static void copyProperty(java.util.Hashtable<String, Object> target, String pName, Properties info, String key, String value) {
    Object o = info.get(key);
    if (StringUtils.matches("CustomizedLog", key)) {
      if(info.containsKey(key)) target.put(key, o);
    } else if(o instanceof java.io.InputStream) {
      target.put(key, o);
    } else if(info.containsKey(key)) {
      target.put(key, o.toString());
    } else if(value != null) {
      // An absent key with a null default leaves target untouched, so any earlier value under the
      // same key survives.
      target.put(key, value);
    }
  }

  /**
   * Stores o under key, keeping a stream as the object itself and turning anything else into its
   * string form. o must not be null, because toString would fail. connect passes only values read
   * from nicInfo, and a Properties table cannot contain null values.
   */
  private static void putProperty(java.util.Hashtable<String, Object> target, String key, Object o) {
    if(o instanceof java.io.InputStream) {
      target.put(key, o);
    } else {
      target.put(key, o.toString());
    }
  }

  /**
   * Builds a DriverPropertyInfo with a null value first and then fills every public field. A null
   * value stays null, and choices are stored as the same array reference.
   */
  private DriverPropertyInfo createPropertyInfo(String name, String value, boolean required, String description, String[] choices) {
    DriverPropertyInfo p = new DriverPropertyInfo(name, null);
    p.value = value != null ? value.toString() : null;
    p.required = required;
    p.description = description;
    p.choices = choices;
    return p;
  }

  /**
   * Reports that the driver does not claim full JDBC compliance.
   */
  @Override
  public boolean jdbcCompliant() {
    return false;
  }

  /**
   * Always throws UnsupportedOperationException, an unchecked exception, so a caller asking for a
   * Logger gets no logger from this driver.
   */
  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * Mutable holder for one entry of getPropertyInfo's result before conversion. As an inner,
   * non-static class, each instance refers to its enclosing driver. getPropertyInfo changes name,
   * description, required and choices in place on entries that came from the URL, and keeps their
   * value.
   */
  class ConnectionProperty {
    public String name;
    public String value;
    public boolean required;
    public String description;
    public String[] choices;
    /**
     * Stores the arguments as given. choices may be null, meaning the entry offers no list of
     * choices.
     */
    public ConnectionProperty(String name, String value, boolean required, String description, String[] choices) {
        this.name = name;
        this.value = value;
        this.required = required;
        this.description = description;
        this.choices = choices;
    }
  }

}
