package RenraFen;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// Base of the ops that read the columns of a table found at run time: reads the items of a REST list (requestUrl, itemsPath), one attribute each, and keeps the columns in the schema cache.
public abstract class SchemaLoaderBase implements RequestHandler {
    protected boolean remoteFetch = true;
    protected String requestUrl;
    protected String baseUrl;
    protected String itemsPath;
    protected String tableName;
    protected TableInfo tableInfo;
    protected Credentials credentials;
    protected boolean formatNames = true;
    protected boolean escapeNames;
    protected List<AttributeBase> attributes = new ArrayList<AttributeBase>();
    protected ConnectionHolder store;
    protected RecordBuilder context;

    public abstract void initialize() throws RecordException;

    public abstract void process(Record item) throws RecordException;

    public void execute(RecordBuilder context) throws RecordException {
        this.context = context;
        store = context.getConnectionHolder();
        tableName = context.getString("TableName");
        // Contacts keeps the API's full names (set.attribute): its writes are built from them
        formatNames = !tableName.equalsIgnoreCase("Contacts");
        tableInfo = store.getSchemaCache().findTable(tableName);
        if (tableInfo == null) {
            throw new RecordException(tableName, "The table '" + tableName + "' does not exist in the " + store.getSchemaName() + " schema.");
        }
        credentials = new Credentials(context.getSetting("OAuthClientId"), context.getSetting("User"));
        baseUrl = MarketingCloudUpsertCommand.buildBaseUrl(context.getSettings(), Records.create(), false);
        store.getSchemaCache().getPending().add(tableName.toLowerCase());
        initialize();
        if (remoteFetch) {
            HttpRequest http = new HttpRequest(context);
            http.setCaptureErrors(true);
            http.prepare(null, requestUrl);
            try {
                http.execute("get");
            } catch (IOException e) {
                throw ErrorFactory2.fromExceptionAndMessage(e, "The request to " + requestUrl + " failed: " + e.getMessage());
            }
            if (http.getStatusCode() >= 400) {
                throw ErrorFactory2.fromMessage(HttpRequest.errorOf(null, http.getResponseText(), http.getStatusCode()));
            }
            for (Record item : new ResponseParser().parse(http.getResponseText(), itemsPath)) {
                process(item);
            }
        }
        finish();
    }

    // A column name without white space (as the rows name the values they map).
    public String formatName(String name) {
        return name.replaceAll("\\s", "");
    }

    // Keeps the columns in the schema cache.
    public void finish() throws RecordException {
        store.getSchemaCache().getColumns().put(tableName.toLowerCase(), attributes);
    }
}
