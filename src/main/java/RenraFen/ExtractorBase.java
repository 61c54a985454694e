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
	protected ServiceConnection connection = null;

	/** The filter definition for this query */
	protected FilterDefinition filterDefinition = null;
	
	/** The filter xml builder for this query */
	protected FilterXmlBuilder filterXmlBuilder = null;
	
	/** The FieldSource for the query */
	protected FieldSource fieldSource = null;
    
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
	protected Connection2 bulkConnection = null;
	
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
        this.context = context;

        // Get the current Web Service Connection
        connection = (ServiceConnection) context.getObject("connection");

    	// Get the Data Extension Prefix from the connection
    	dataExtensionPrefix = TextUtil.valueOr(connection.getProperty("DataExtensionObjectPrefix"), "DataExtensionObject");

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
        
        // Set Properties
		timeZone = record.get("TimeZone");

		// Is this a Data Extension Query?
		if (fieldSource != null)
			isDataExtension = TextUtil.toBoolean(fieldSource.getProperty("other:isdataextension"), false);
    }
    
    /**
     * Initialize the name translation
     * 
     * @throws RecordException
     */
    private void initNames() throws RecordException
    {
    	useSimpleNames = TextUtil.toBoolean(connection.getProperty("UseSimpleNames"), false);
    	
        if (useSimpleNames)
        	collapseSimpleNames = TextUtil.toBoolean(connection.getProperty("CollapseSimpleNames"), true);
    }
    
    /**
     * Initialize the batch settings
     * 
     * @throws RecordException
     */
    private void initBatch() throws RecordException
    {
    	// Get the batch size
    	batchSize = TextUtil.toInt(connection.getProperty("BatchSize"), 100);

    	// Get the use async batch flag
    	useAsyncBatch = TextUtil.toBoolean(connection.getProperty("UseAsyncBatch"), true);

    	// Get the wait for bulk results flag
    	waitForBulkResults = TextUtil.toBoolean(connection.getProperty("WaitForBulkResults"), false);

    	// Get the bulk connection
    	bulkConnection = ((ConnectionHolder) connection).getBulkConnection();
    }
    
    /**
     * Initialize the query
     * 
     * @throws RecordException
     */
    private void initQuery() throws RecordException
    {
    	// Intialize the query
    	query = (QueryDefinition) context.getObject("query");
        
        // Initialize the fieldSource if the query is not empty
    	if (query != null && (!query.isEmpty()))
    	{
    		// Retrieve the field source of the query
            fieldSource = FieldDefinitions.getFieldSource(context, query.getRoot().getObjectName(), true);

        	// Set the batch source name
            sourceName = fieldSource.getName();
    		
        	// Retrieve the filter definition
    		filterDefinition = FieldDefinitions.getFilterDefinition(context, query.getRoot().getObjectName());
    		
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
		TextUtil.copyFields(context.getInput(), record, false);
		TextUtil.applyDefaults(record, RecordDefaults.NAMES, RecordDefaults.VALUES);

        // update/initialize the last saved settings from the designer
        DesignerSettings.apply(context, record);
    }
}
