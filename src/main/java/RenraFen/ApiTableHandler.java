package RenraFen;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

// Base of the REST select op: builds each page's request from the table's route and the engine's WHERE, reads the JSON items at the XPath into rows, and pages on until a page is short.
public abstract class ApiTableHandler implements RequestHandler {
    protected String tableName;
    protected String httpMethod = "get";
    protected SourceQuery statement;
    protected Record connectionProps;
    protected Record params;
    protected int rowsPerPage = 500;
    protected String startPage = "1";
    protected String nextRows;
    protected RecordBuilder runtime;
    protected FieldDefinitions table;
    protected Hashtable<String, Integer> columnIndexes;
    protected BaseRequest request;
    protected String baseUrl;
    protected String url;
    protected String xPath;
    protected boolean mapValues;
    protected boolean useKeys;
    protected int rowsRead;
    protected boolean journeyMode;
    protected boolean paged;
    protected HttpRequestSettings opSettings;
    protected RequestHandler operation = new SettingsCall();
    private RsbScript schema;

    public abstract void initialize(RecordBuilder context) throws RecordException;

    public abstract void buildRequest() throws RecordException;

    public abstract void processRow(Record row) throws RecordException;

    public abstract void afterRow(Record row) throws RecordException;

    public String getDescription() {
        return "Reads the rows of a REST table page by page.";
    }

    public void execute(RecordBuilder context) throws RecordException {
        context.setObject("pageprovider", new PageProvider());
        context.setObject("StateStore", new StateStore());
        initialize(context);
        PageProvider pages = (PageProvider) context.getService("pageprovider");
        while (true) {
            rowsRead = 0;
            fetch();
            String next = pages.takePage();
            if (next == null) {
                break;
            }
            startPage = next;
        }
    }

    // Reads the op's inputs and settings, the table's columns, and hands the engine's WHERE to the request builder.
    public void prepare(RecordBuilder context) throws RecordException {
        runtime = context;
        tableName = (String) context.getObject("table");
        connectionProps = context.getSettings();
        params = Records.create();
        params.copyFrom(context.getInput());
        StringUtils.copyParams(connectionProps, params, false);
        StringUtils.setErrorPaths(params, new String[] {"/json/message", "/json/validationErrors/*/message", "/json/resultMessages/*/message"}, new String[] {"/json/errorcode"});
        RsbScript script = context.getConnectionHolder().requireScript(tableName);
        List<ColumnInfo> columns = script.getColumns();
        table = new FieldDefinitions(columns);
        columnIndexes = new Hashtable<String, Integer>();
        for (int i = 0; i < columns.size(); i++) {
            columnIndexes.put(columns.get(i).getName().toLowerCase(), i);
        }
        Object scan = context.getObject("query");
        statement = new SourceQuery(ActionType.SELECT, tableName, null, scan instanceof TableScan ? (TableScan) scan : null);
        xPath = params.get("XPath");
        journeyMode = StringUtils.equalsIgnoreCase(tableName, "JourneyActivities");
        // the contacts API gives each row as a list of values: by key for Contacts, by name for an attribute set
        mapValues = context.getConnectionHolder().getSchemaCache().findTable(tableName) != null;
        useKeys = StringUtils.equalsIgnoreCase(tableName, "Contacts");
        schema = script;
        createRequest();
        baseUrl = MarketingCloudUpsertCommand.buildBaseUrl(connectionProps, params, false);
        opSettings = new HttpRequestSettings(params, ReadOnlyCheck.forContext(context));
    }

    // A request builder for the current page with the statement's WHERE: the JSON query builder for Assets and contacts, else the table request.
    private void createRequest() throws RecordException {
        boolean assets = StringUtils.equalsIgnoreCase(tableName, "Assets");
        boolean contacts = StringUtils.equalsIgnoreCase(tableName, "Contacts") || StringUtils.startsWith(tableName, "AttributeSet_", true);
        request = assets || contacts ? new JsonQueryBuilder(assets, contacts, tableName) : new TableRequest(tableName);
        request.setSchema(schema);
        request.setAction(ActionType.SELECT);
        request.setPage(rowsPerPage, startPage);
        request.buildRequest(statement);
    }

    // Reads one page: its request, its items at the XPath, one row each.
    public void fetch() throws RecordException {
        createRequest();
        buildRequest();
        if (ReadOnlyCheck.missingPathValue(url) != null) {
            throw ActivityErrors.create("The {0} value is required for this request.", ReadOnlyCheck.missingPathValue(url));
        }
        HttpRequest http = new HttpRequest(runtime);
        http.setCaptureErrors(true);
        http.prepare("post".equalsIgnoreCase(httpMethod) ? params.get("postdata") : null, url);
        try {
            http.execute(httpMethod);
        } catch (IOException e) {
            throw DataSourceErrorFactory.fromExceptionAndMessage(e, "The request to " + url + " failed: " + e.getMessage());
        }
        if (http.getStatusCode() == 404 && ((TableRequest) request).isSingleSelect()) {
            return;
        }
        if (http.getStatusCode() >= 400) {
            throw DataSourceErrorFactory.fromMessage(HttpRequest.errorOf(params, http.getResponseText(), http.getStatusCode()));
        }
        Vector<JsonNode> items;
        try {
            items = new JsonParser().parse(xPath, "json", http.getResponseText(), true);
        } catch (IllegalArgumentException e) {
            throw DataSourceErrorFactory.fromExceptionAndMessage(e, "The answer of " + url + " is not JSON: " + e.getMessage());
        }
        // an answer without page or count fields (a plain array, for one) is the whole list: no page follows it
        paged = !new JsonParser().parse("/json/page", "json", http.getResponseText(), true).isEmpty()
                || !new JsonParser().parse("/json/count", "json", http.getResponseText(), true).isEmpty();
        if (items.size() == 1 && items.get(0).type == JsonNode.ARRAY) {
            // an answer that is an array: its elements are the items
            items = items.get(0).children;
        }
        // columns mapped to a value of the whole answer (e.g. JourneyId from /json/id)
        Record documentValues = Records.create();
        for (ColumnInfo c : table.getColumns()) {
            String path = params.get(c.getName());
            if (path != null && path.startsWith("/json/")) {
                Vector<JsonNode> found = new JsonParser().parse(path, "json", http.getResponseText(), true);
                if (!found.isEmpty()) {
                    documentValues.put(c.getName(), found.get(0).value);
                }
            }
        }
        for (JsonNode item : items) {
            Record row = runtime.getOutput();
            readItem(item, row);
            for (String name : documentValues.getKeys()) {
                if (row.get(name) == null) {
                    row.put(name, documentValues.get(name));
                }
            }
            processRow(row);
            rowsRead++;
            afterRow(row);
            // a row the op did not commit is dropped
            runtime.getOutput().clear();
        }
    }

    // The item's values under the table's columns (by other:internalname or name; other:aggregate columns keep their JSON).
    private void readItem(JsonNode item, Record row) throws RecordException {
        Record flat = Records.create();
        ResponseParser.flatten(flat, "", item);
        if (mapValues) {
            // the op maps the item's list of values to the columns
            row.copyFrom(flat);
        }
        for (ColumnInfo c : table.getColumns()) {
            String aggregate = c.getProperty("other:aggregate");
            String value;
            if (!StringUtils.isEmpty(aggregate)) {
                // "true" gives the JSON of the column's own node, a path that of the node there
                value = ResponseParser.jsonAt(item, "true".equals(aggregate) ? StringUtils.coalesce(c.getProperty("other:internalname"), c.getName()) : aggregate);
            } else {
                String name = StringUtils.coalesce(c.getProperty("other:internalname"), c.getName()).replace('.', '_').replace('/', '_');
                value = flat.get(name);
                if (value == null && name.toLowerCase().startsWith(item.name.toLowerCase() + "_")) {
                    // a name given from the answer's root (e.g. activities_id for the items at /json/activities)
                    value = flat.get(name.substring(item.name.length() + 1));
                }
            }
            row.put(c.getName(), value);
        }
    }

    // Runs the HTTP GET that the "OpSettings" object of the context describes; the answer is one row.
    private static class SettingsCall implements RequestHandler {
        public void execute(RecordBuilder context) throws RecordException {
            HttpRequestSettings settings = (HttpRequestSettings) context.getObject("OpSettings");
            HttpRequest http = new HttpRequest(context);
            http.setCaptureErrors(true);
            http.prepare(null, settings.getUrl());
            try {
                http.execute(settings.getMethod());
            } catch (IOException e) {
                throw DataSourceErrorFactory.fromExceptionAndMessage(e, "The request to " + settings.getUrl() + " failed: " + e.getMessage());
            }
            if (http.getStatusCode() >= 400) {
                throw DataSourceErrorFactory.fromMessage(HttpRequest.errorOf(settings.getParams(), http.getResponseText(), http.getStatusCode()));
            }
            for (Record row : new ResponseParser().parse(http.getResponseText(), "/json")) {
                context.getOutput().copyFrom(row);
                context.commitRow();
            }
        }
    }
}
