package RenraFen;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

// Base of the REST write ops (INSERT, UPDATE, DELETE, upsert): one HTTP call per input row to the table's route, the JSON answer read back as the result row.
public abstract class RestCommand implements RequestHandler {
    protected String[] errorMessageXPaths = new String[0];
    protected String[] errorCodeXPaths = new String[0];
    protected HttpRequest httpRequest;
    protected ResponseParser responseParser;
    protected String table;
    protected SourceQuery statement;
    protected TableRequest requestBuilder;
    // (an op run outside execute, e.g. a procedure's handler, reads aggregates through a context of its own)
    protected RestContext context = new RestContext(null);
    protected Record commandProperties;
    protected String baseUrl;
    protected RecordBuilder recordBuilder;
    protected Record tableInfo;
    protected String xpath;
    protected HttpRequestSettings requestSettings = new HttpRequestSettings();
    protected String requestMethod;
    protected Hashtable<String, String> requestHeaders = new Hashtable<String, String>();
    // what OperationDispatcher reads: the op's settings and its run
    protected Record params;
    protected RestContext session;
    protected ConnectionHolder connection;
    protected ConnectionHolder connectionHolder;
    private final Vector<String> errors = new Vector<String>();

    public abstract void initialize() throws RecordException;

    public abstract void executeRows(DataReader reader, RowHandler rh, Vector<Record> results) throws RecordException;

    public abstract void copyResultStatus(Record rds, Record dds) throws RecordException;

    public abstract void setContactStatus(Record json, boolean ignoreConflicts) throws RecordException;

    // Puts a value (or the XPath that gives it) into an op's store under a name.
    public static void buildFilteredBodyFor(Record store, String name, String value) throws RecordException {
        store.put(name, value);
    }

    public String getDescription() {
        return "Inserts, updates and deletes the rows of a REST table.";
    }

    // Runs the script's statement: the input record is the row (INSERT) or the key and the new values (UPDATE, DELETE).
    public void execute(RecordBuilder builder) throws RecordException {
        recordBuilder = builder;
        table = (String) builder.getObject("table");
        ActionType type = ActionType.fromMethod((String) builder.getObject("method"));
        // the contacts API writes a contact by its key whether it exists or not
        if (type == ActionType.UPDATE && "Contacts".equalsIgnoreCase(table)) {
            type = ActionType.UPSERT;
        }
        Record input = tableInput(builder);
        RsbScript script = builder.getConnectionHolder().getScript(table);
        statement = new SourceQuery(type, table, input.getKeys(), (TableScan) builder.getObject("query"));
        context = new RestContext(builder);
        initialize();
        prepare(builder);
        if (!supportsStatement(type)) {
            throw ActivityErrors.create("{0} is not supported by the table {1}.", type.name(), table);
        }
        requestBuilder.setAction(type);
        requestBuilder.setTableInfo(tableInfo);
        if (script != null) {
            requestBuilder.setSchema(script);
            addKeyFilters(script, input, type);
        }
        // the route and method (and whether the body wraps the item as the API holds it) are known before the body is built
        requestBuilder.prepareRequest();
        requestBuilder.reset();
        Vector<Record> results = new Vector<Record>();
        Vector<Record> inputRows = new Vector<Record>();
        inputRows.add(input);
        executeRows(new RowsReader(inputRows), new RowHandler() {
            public void handleRow(Record answer) throws RecordException {
                if (requestBuilder.getColumns().containsKey("contact.contact key") || "Contacts".equalsIgnoreCase(table)) {
                    setContactStatus(answer, false);
                    return;
                }
                Record row = Records.create();
                copyResultStatus(row, answer);
                recordBuilder.getOutput().copyFrom(row);
                recordBuilder.commitRow();
            }
        }, results);
        for (Record r : results) {
            builder.getOutput().copyFrom(r);
            builder.commitRow();
        }
        failOnErrors(builder);
    }

    // The statement fails with the first error of its requests or result rows.
    protected void failOnErrors(RecordBuilder builder) throws RecordException {
        for (Record r : builder.getRows()) {
            if ("false".equalsIgnoreCase(r.get("Success"))) {
                errors.add(StringUtils.coalesce(r.get("ErrorDescription"), StringUtils.coalesce(r.get("ErrorMessage"), "The request failed.")));
            }
        }
        if (!errors.isEmpty()) {
            throw DataSourceErrorFactory.fromMessage(errors.get(0));
        }
    }

    // The input's columns of the table (a script-only input is dropped).
    protected Record tableInput(RecordBuilder builder) throws RecordException {
        Record input = Records.create();
        RsbScript script = builder.getConnectionHolder().getScript(table);
        Record scriptValues = ReadOnlyCheck.getTableInfo(builder, table, false);
        for (String name : builder.getInput().getKeys()) {
            if (script == null || script.getColumn(name) != null || !scriptValues.contains(name)) {
                input.put(name, builder.getInput().get(name));
            }
        }
        return input;
    }

    // Refuses an UPDATE or DELETE without the key and a read-only column; the key of an UPDATE filters the request (the item's route).
    protected void addKeyFilters(RsbScript script, Record input, ActionType type) throws RecordException {
        // an UPDATE or DELETE names its row by the key
        for (ColumnInfo c : script.getColumns()) {
            if (c.isKey() && (type == ActionType.UPDATE || type == ActionType.DELETE) && StringUtils.isEmpty(input.get(c.getName()))) {
                throw ActivityErrors.create("The key column {0} is required to {1} a row of {2}.", c.getName(), type.name(), table);
            }
        }
        for (String name : input.getKeys()) {
            ColumnInfo column = script.getColumn(name);
            boolean key = column != null && column.isKey() && type != ActionType.INSERT;
            // a read-only column that filters (e.g. a parent id in the route, or a required key such as JourneyId) addresses the item and is no value
            boolean routeValue = column != null && (!column.isKey() || column.isRequired()) && !StringUtils.isEmpty(column.getProperty("other:filters"));
            if (column != null && column.isReadOnly() && !key && !routeValue) {
                throw ActivityErrors.create("The column {0} of {1} is read-only and cannot be set.", column.getName(), table);
            }
            if (key && type != ActionType.DELETE) {
                FilterOperand left = new FilterOperand();
                left.field = column;
                FilterOperand right = new FilterOperand();
                right.setValue(input.get(name));
                requestBuilder.addFilter(ComparisonOperator.EQUAL, left, right, false);
            }
        }
    }

    // Reads the op's settings: the connection's properties with the script's values over them, and the REST base URL.
    public void prepare(RecordBuilder requester) throws RecordException {
        boolean procedure = recordBuilder == null;
        if (procedure) {
            // an op run through prepare alone (a stored procedure): the script's title is its table
            table = (String) requester.getObject("table");
            context = new RestContext(requester);
            initialize();
            HttpRequest.clientSettings(requester);
        }
        session = context;
        recordBuilder = requester;
        commandProperties = Records.create();
        StringUtils.copyParams(requester.getInput(), commandProperties, true);
        if (procedure) {
            // a procedure's handlers also read the connection's properties (e.g. OAuthGrantType)
            StringUtils.copyParams(requester.getSettings(), commandProperties, false);
        }
        baseUrl = MarketingCloudUpsertCommand.buildBaseUrl(requester.getSettings(), commandProperties, false);
        commandProperties.put("BaseUrl", baseUrl);
        params = commandProperties;
        if (commandProperties.get("XPath") == null) {
            Record info = ReadOnlyCheck.getTableInfo(requester, table, false);
            commandProperties.put("XPath", info.get("XPath"));
            commandProperties.put("XPathSingle", info.get("XPathSingle"));
        }
    }

    public boolean supportsStatement(ActionType type) {
        return type == ActionType.INSERT || type == ActionType.UPDATE || type == ActionType.DELETE;
    }

    // The item as the API holds it now (single-item route for the statement's key).
    public String readDocument(RowLimits limits) throws RecordException {
        TableRequest read = newReadRequest();
        for (FieldValue fv : requestBuilder.getColumns().values()) {
            if (fv.getColumn() != null && fv.getColumn().isKey()) {
                FilterOperand left = new FilterOperand();
                left.field = fv.getColumn();
                FilterOperand right = new FilterOperand();
                right.setValue(fv.getValue());
                read.addFilter(ComparisonOperator.EQUAL, left, right, false);
            }
        }
        return readDocumentAt(read.getPath());
    }

    // A request that reads the items of the table (all columns; the caller adds the key).
    protected TableRequest newReadRequest() throws RecordException {
        TableRequest read = new TableRequest(table);
        read.setSchema(requestBuilder.schema);
        read.setAction(ActionType.SELECT);
        read.buildRequest(new SourceQuery(ActionType.SELECT, table, null, null));
        return read;
    }

    // The answer of a GET of a route of the REST API.
    protected String readDocumentAt(String path) throws RecordException {
        HttpRequest http = new HttpRequest(recordBuilder);
        return send(http, baseUrl + path, "get", null);
    }

    // Sends one row's request; every answer row goes to the handler. An error answer fails with the API's message.
    public void execute(HttpRequest http, Record properties, RowHandler handler, HttpRequestSettings settings) throws RecordException {
        try {
            send(http, properties, handler, settings);
        } catch (RecordException e) {
            // executeRows goes on with the next row; the statement fails at its end with the first error
            if (!errors.contains(e.getMessage())) {
                errors.add(e.getMessage());
            }
            throw e;
        }
    }

    private void send(HttpRequest http, Record properties, RowHandler handler, HttpRequestSettings settings) throws RecordException {
        http.authorize(recordBuilder);
        http.headers.putAll(settings.getHeaders());
        String url = baseUrl + requestBuilder.getPath();
        if (ReadOnlyCheck.missingPathValue(url) != null) {
            throw ActivityErrors.create("The {0} value is required for this request.", ReadOnlyCheck.missingPathValue(url));
        }
        String method = settings.getMethod() != null ? settings.getMethod()
            : requestBuilder.getMethod() != null ? requestBuilder.getMethod() : requestBuilder.action.name().toLowerCase();
        String body = settings.getBody();
        if (requestBuilder.action == ActionType.DELETE) {
            body = "{}".equals(requestBuilder.getBody()) ? null : requestBuilder.getBody();
            if (body != null && requestBuilder.getMethod() == null) {
                // a delete that carries a body is an action route (contacts/v1/contacts/actions/delete): it is posted
                method = "post";
            }
        }
        String text = send(http, url, method, body);
        String path = StringUtils.coalesce(properties.get("XPathSingle"), "/json");
        // an array answer (e.g. the callbacks) holds the items themselves
        Vector<Record> rows = text.trim().isEmpty() ? new Vector<Record>() : responseParser.parse(text, text.trim().startsWith("[") ? "/json/*" : path);
        if (rows.isEmpty()) {
            // an answer without the item (e.g. 204 of a DELETE): the row's own key is the result
            Record row = Records.create();
            for (FieldValue fv : requestBuilder.getColumns().values()) {
                row.put(fv.getName(), fv.getValue());
            }
            rows.add(row);
        }
        for (Record row : rows) {
            handler.handleRow(row);
        }
    }

    private String send(HttpRequest http, String url, String method, String body) throws RecordException {
        http.setCaptureErrors(true);
        http.setError(null);
        http.prepare(body, url);
        try {
            http.execute(method);
        } catch (IOException e) {
            throw DataSourceErrorFactory.fromExceptionAndMessage(e, "The request to " + url + " failed: " + e.getMessage());
        }
        if (http.getStatusCode() >= 400) {
            Record paths = Records.create();
            StringUtils.setErrorPaths(paths, errorMessageXPaths, errorCodeXPaths);
            String message = HttpRequest.errorOf(paths, http.getResponseText(), http.getStatusCode());
            throw DataSourceErrorFactory.fromMessage(message);
        }
        return http.getResponseText();
    }
}
