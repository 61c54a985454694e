package RenraFen;

import java.util.Vector;

/**
 * Base class for retrieve activities
 *
 */
public class ExtractorBase
{
    ///////////////////////////////////////////////////////////////////////////
    // Fields
    ///////////////////////////////////////////////////////////////////////////
    /** The Time Zone */
    protected String timeZone = null;
    
	/** The list of result data items. */
    protected Vector items = new Vector();
    
    /** The <code>RecordBuilder</code> this activity is executing within. */
    protected RecordBuilder context = null;

    /** The field record of this activity */
	protected Record record = null;   

	/** The Account Id */
	protected String accountId;

	/** The base url */
	protected String baseUrl;
	
	/** Should we use simple names */
	protected boolean useSimpleNames = false;
	
	/** Should we collapse simple names */
	public boolean collapseSimpleNames = true;

	/** The query for this activity */
	protected QueryDefinition query = null;
	
	/** The connection for this activity */
	protected ConnectionHolder connection = null;

	/** The filter definition for this query */
	protected PropertyRegistry filterDefinition = null;
	
	/** The filter xml builder for this query */
	protected FilterXmlBuilder filterXmlBuilder = null;
	
	/** The TableEntry for the query */
	protected TableEntry fieldSource = null;
    
    /** The batch source name */
    protected String sourceName = "";
	
	/** The Data Extension Prefix */
	protected String dataExtensionPrefix;

	/** The batch size */
	protected int batchSize = 100;
    
    /** The use Async Batch Flag */
	protected boolean useAsyncBatch = true;
	
	/** The Wait For Bulk Results Flag */
	protected boolean waitForBulkResults = false;

	/** The bulk connection */
	protected ConnectionHolder bulkConnection = null;
	
	/** Whether this is a data extension query */
	protected boolean isDataExtension = false;
	
	///////////////////////////////////////////////////////////////////////////
    // Initialization
    ///////////////////////////////////////////////////////////////////////////
    
	/**
     * Initialize execution based settings
     *
     * @throws RecordException
     */
    protected void initialize(RecordBuilder context) throws RecordException
    {
        // This must be stored first, because initQuery and initRecord read this.context.
        this.context = context;

        // Get the current Web Service Connection
        connection = (ConnectionHolder) context.getObject("connection");

    	// Get the Data Extension Prefix from the connection
    	dataExtensionPrefix = StringUtils.valueOr(connection.getProperty("DataExtensionObjectPrefix"), "DataExtensionObject");

        // Get the Endpoint Url and Account Id from the Saved connection
		baseUrl = connection.getBaseUrl();
		accountId = connection.getAccountId();
        
        // Initialize the name translation
        initNames();

        // Initialize the batch settings
        initBatch();

        // Initialize the query and its field source
        initQuery();

        // Initialize the record
        initRecord(context);
        // initOutput needs baseUrl, the name flags and dataExtensionPrefix, which are set above.
        // It runs before timeZone is read, so prepare and configure set separator again after
        // initialize returns.
        initOutput(context);
        
        // Set Properties
		timeZone = record.get("TimeZone");

		// Is this a Data Extension Query?
		if (fieldSource != null)
			isDataExtension = StringUtils.toBoolean(fieldSource.getProperty("other:isdataextension"), false);
    }
    
    /**
     * Initialize the name translation
     * 
     * @throws RecordException
     */
    private void initNames() throws RecordException
    {
    	// Simple names are off unless the connection property says otherwise.
    	useSimpleNames = StringUtils.toBoolean(connection.getProperty("UseSimpleNames"), false);
    	
        // CollapseSimpleNames is read only when simple names are on. Otherwise collapseSimpleNames
        // keeps its current value, which starts as true.
        if (useSimpleNames)
        	collapseSimpleNames = StringUtils.toBoolean(connection.getProperty("CollapseSimpleNames"), true);
    }
    
    /**
     * Initialize the batch settings
     * 
     * @throws RecordException
     */
    private void initBatch() throws RecordException
    {
    	// Get the batch size
    	batchSize = StringUtils.toInt(connection.getProperty("BatchSize"), 100);

    	// Get the use async batch flag
    	useAsyncBatch = StringUtils.toBoolean(connection.getProperty("UseAsyncBatch"), true);

    	// Get the wait for bulk results flag
    	waitForBulkResults = StringUtils.toBoolean(connection.getProperty("WaitForBulkResults"), false);

    	// Get the bulk connection
    	bulkConnection = connection.getBulkConnection();
    }
    
    /**
     * Initialize the query
     * 
     * @throws RecordException
     */
    private void initQuery() throws RecordException
    {
    	// Intialize the query
    	query = QueryDefinition.of(context.getObject("query"));
        
        // Initialize the fieldSource if the query is not empty
    	if (query != null && (!query.isEmpty()))
    	{
    		// Retrieve the field source of the query
            fieldSource = FieldDefinitions.getFieldSource(context, query.getRoot().getObjectName(), true);

        	// Set the batch source name
            sourceName = fieldSource.getName();
    		
        	// Retrieve the filter definition
    		filterDefinition = FieldDefinitions.getFilterDefinition(context, query.getRoot().getObjectName());
    		
            // The field source, filter definition and this builder are set only for a non-empty
            // query. For an empty or absent query they keep their values (initially null), and
            // isDataExtension stays false.
            filterXmlBuilder = new FilterXmlBuilder(query.getRoot(), filterDefinition);
        }
    }
    
    /**
     * Load the record from the context
     * 
     * @throws RecordException
     */
    private void initRecord(RecordBuilder context) throws RecordException
    {
    	// Intialize the record
        record = context.getRecord();
		// The order matters: input values are copied first, then defaults are applied, and
		// designer settings are applied last.
		StringUtils.copyFields(context.getInput(), record, false);
		StringUtils.applyDefaults(record, RecordDefaults.NAMES, RecordDefaults.VALUES);

        // update/initialize the last saved settings from the designer
        DesignerSettings.apply(context, record);
    }

    // the members the ops read (PageRetriever, SchemaTableCreator, DataExtensionCatalog, SoapObjectOperation)

    /** The table's listing (Sys_Tables row) and columns, the SOAP object type, the op settings. */
    protected TableEntry metadata = null;
    protected PropertyRegistry fields = null;
    protected String objectType = null;
    protected Record options = null;

    /** The inputs of the SOAP request ops run (with the ServerUrl), under the names the ops use. */
    protected Record request = null;
    protected Record params = null;
    protected Record requestParams = null;

    /** The context that runs the SOAP request and takes the result rows, under the names the ops use. */
    protected RecordBuilder executor = null;
    protected RecordBuilder resultRow = null;
    protected RecordBuilder tableRows = null;

    /** Appended to a datetime value that lacks it: the TimeZone input. */
    protected String separator = "";

    /** Name handling of the listed tables, their catalog, schema and the data extension table prefix. */
    protected boolean formatNames = false;
    protected boolean sanitizeNames = false;
    protected boolean transformTableNames = false;
    protected boolean normalizeTableNames = false;
    protected String catalogName = null;
    protected String schemaName = null;
    protected String tablePrefix = null;

    private void initOutput(RecordBuilder context) throws RecordException {
        // The executor, result, rows and session aliases all refer to the same context object.
        executor = resultRow = tableRows = session = context;
        connectionSource = connection;
        // a stored procedure's op sends its own request: the connection's session is opened for it
        if (context.getObject("script") != null && ((RsbScript) context.getObject("script")).isProcedure()) {
            // When a script object is present it must be an RsbScript, because it is cast
            // unconditionally.
            connection.openSession();
        }
        // the settings as the session left them (a renewed token): the context took its copy before
        context.getSettings().copyFrom(new RecordBuilder(connection, Records.create()).getSettings());
        // The context's table object must be a String or null for this cast.
        statement = new WriteStatement(new TableRef.Builder().name((String) context.getObject("table")).build(), null);
        // request, params and requestParams are one record, so a put through any of them shows
        // through all three.
        request = params = requestParams = Records.create();
        request.put("ServerUrl", baseUrl);
        request.put("OperationName", context.getInput().get("operationName"));
        options = context.getSettings();
        // Example: simple names on with collapsing off gives formatNames true and sanitizeNames
        // false. Sanitizing needs both flags.
        formatNames = transformTableNames = useSimpleNames;
        sanitizeNames = normalizeTableNames = useSimpleNames && collapseSimpleNames;
        // The catalog and schema names are constants of the connection class.
        catalogName = cdata.jdbc.sfmarketingcloud.SFMarketingCloudConnection.CATALOG;
        schemaName = cdata.jdbc.sfmarketingcloud.SFMarketingCloudConnection.SCHEMA;
        tablePrefix = dataExtensionPrefix;
        // With no TimeZone input the separator is empty, so nothing is appended.
        separator = StringUtils.defaultIfNull(timeZone, "");
    }

    /** Initializes a query op: the connection's session, the table's listing and columns, and the query's filter builder. */
    protected void prepare(RecordBuilder context) throws RecordException {
        // the run repeats the op for the page it leaves here (SOAP MoreDataAvailable)
        context.setObject("pageprovider", new PageProvider());
        ((ConnectionHolder) context.getObject("connection")).openSession();
        // The session is opened before initialize, so the settings initOutput copies from the
        // connection reflect the opened session.
        initialize(context);
        // This recomputes the separator, because initOutput ran before timeZone was read from the
        // record.
        separator = StringUtils.defaultIfNull(timeZone, "");
        metadata = fieldSource;
        fields = filterDefinition;
        objectType = sourceName;
        // The query is null when the context holds none. For an empty query the builder set here
        // is null.
        if (query != null) {
            query.setFilterBuilder(filterXmlBuilder);
        }
    }

    /** Write ops: the table's listing and columns, whether it is a data extension, the context that sends the requests. */
    protected TableEntry config = null;
    protected PropertyRegistry filter = null;
    protected FilterXmlBuilder fieldWriter = null;
    protected RecordBuilder client = null;
    protected RecordBuilder dataSources = null;
    protected boolean dataExtension = false;
    protected String defaultObjectType = null;
    protected int rowLimit = 0;
    protected boolean asyncEnabled = false;
    protected boolean waitForResults = false;

    /** Initializes a write op for the input's Table: the row to write becomes the context's statement. */
    protected void configure(RecordBuilder context) throws RecordException {
        String table = context.getInput("Table");
        Record values = Records.create();
        // This is a snapshot of the raw input, taken before initialize applies defaults and
        // designer settings to the record.
        values.copyFrom(context.getInput());
        ((ConnectionHolder) context.getObject("connection")).openSession();
        initialize(context);
        separator = StringUtils.defaultIfNull(timeZone, "");
        // The result must not be null, because getProperty is called on it below.
        config = FieldDefinitions.getFieldSource(context, table, true);
        // fields and filter are the same definition.
        fields = filter = FieldDefinitions.getFilterDefinition(context, table);
        context.setObject("statement", WriteStatement.of(table, values, filter));
        // The root is null because a write builder works from the filter definition alone, with no
        // query node.
        fieldWriter = new FilterXmlBuilder(null, filter);
        client = dataSources = context;
        dataExtension = StringUtils.toBoolean(config.getProperty("other:isdataextension"), false);
        defaultObjectType = table;
        asyncEnabled = useAsyncBatch;
        waitForResults = waitForBulkResults;
    }

    // the members the procedure ops read (TriggeredSendActivity)

    /** The op's context, its connection, and the statement naming the table or procedure the op runs for. */
    protected RecordBuilder session = null;
    protected Object connectionSource = null;
    protected WriteStatement statement = null;
}
