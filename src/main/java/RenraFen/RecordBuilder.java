package RenraFen;

import java.util.Hashtable;
import java.util.Vector;

// The context of one op run: its input record, the output row being built, the committed rows, named objects and the connection settings.
public class RecordBuilder {
    private final ConnectionHolder connection;
    private final Record input;
    private final Record request = Records.create();
    private Record output = Records.create();
    private final Vector<Record> rows = new Vector<Record>();
    private final Hashtable<String, Object> objects = new Hashtable<String, Object>();
    private final Hashtable<String, Object> properties = new Hashtable<String, Object>();
    private final Record settings = Records.create();

    public RecordBuilder(ConnectionHolder connection, Record input) throws RecordException {
        this.connection = connection;
        this.input = input;
        if (connection != null) {
            objects.put("connection", connection);
            Hashtable<String, Object> values = connection.getSettings().getValues();
            for (String key : values.keySet()) {
                // hidden properties are stored as "<name>.prp"; ops read them by name
                String name = key.endsWith(".prp") ? key.substring(0, key.length() - 4) : key;
                if (settings.get(name) == null || name.equals(key)) {
                    settings.put(name, String.valueOf(values.get(key)));
                }
            }
        }
    }

    // --- input ---
    public Record getInput() {
        return input;
    }

    public Record getInputRecord() {
        return input;
    }

    public Record getInputParams() {
        return input;
    }

    public Record getParameters() {
        return input;
    }

    public Record getSource() {
        return input;
    }

    public Record getRecord() {
        return input;
    }

    public String getInput(String name) throws RecordException {
        return input.get(name);
    }

    public String getString(String name) throws RecordException {
        return input.get(name);
    }

    public String get(String name) throws RecordException {
        return input.get(name);
    }

    public String getParameter(String name) throws RecordException {
        return input.get(name);
    }

    // A named object (e.g. "connection", "query"), else the input value.
    public Object getAttribute(String name) throws RecordException {
        Object value = objects.get(name);
        return value != null ? value : input.get(name);
    }

    // The scratch record an op fills for its request.
    public Record getParams() {
        return request;
    }

    public Record getRequestParams() {
        return request;
    }

    // --- output ---
    public Record getOutput() {
        return output;
    }

    public Record getOutputRecord() {
        return output;
    }

    public Record getOutputParams() {
        return output;
    }

    public Record getResult() {
        return output;
    }

    public Record getResultRecord() {
        return output;
    }

    public Record getResponseParams() {
        return output;
    }

    public Record getCurrentRecord() {
        return output;
    }

    public Record getCurrentRow() {
        return output;
    }

    public void setValue(String name, String value) throws RecordException {
        output.put(name, value);
    }

    public void setOutput(String name, String value) throws RecordException {
        output.put(name, value);
    }

    public void put(String name, String value) throws RecordException {
        output.put(name, value);
    }

    public void putParam(String name, String value) throws RecordException {
        output.put(name, value);
    }

    // Commits the output row (even an empty one) and starts the next.
    public void addRow() {
        rows.add(output);
        output = Records.create();
    }

    public void commitRow() {
        addRow();
    }

    public void endRow() {
        addRow();
    }

    public void emit() {
        addRow();
    }

    public void push() {
        addRow();
    }

    public void submitResult() {
        addRow();
    }

    public void nextRow() {
        addRow();
    }

    // Commits the output row if it holds values.
    public void complete() {
        if (output.getKeys().length > 0) {
            addRow();
        }
    }

    public void finish() {
        complete();
    }

    public void flush() {
        complete();
    }

    public Vector<Record> getRows() {
        return rows;
    }

    // --- objects, properties and settings ---
    public Object getObject(String name) {
        return objects.get(name);
    }

    public Object getItem(String name) {
        return objects.get(name);
    }

    public void setObject(String name, Object value) {
        objects.put(name, value);
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object value) {
        if (value == null) {
            properties.remove(name);
        } else {
            properties.put(name, value);
        }
    }

    public ConnectionHolder getConnectionHolder() {
        return connection;
    }

    public Record getSettings() {
        return settings;
    }

    public Record getConnectionProps() {
        return settings;
    }

    public Record getConnection() {
        return settings;
    }

    public String getSetting(String name) throws RecordException {
        return settings.get(name.replace(" ", "").replace("_", "").toLowerCase());
    }

    public void setSetting(String name, String value) throws RecordException {
        settings.put(name.replace(" ", "").replace("_", "").toLowerCase(), value);
    }

    // Writes the settings an op changed (e.g. OAuth tokens) back to the connection.
    public void saveSettings() throws RecordException {
        if (connection != null) {
            Hashtable<String, Object> values = connection.getSettings().getValues();
            for (String key : settings.getKeys()) {
                // hidden properties go back under their "<name>.prp" key
                String target = values.containsKey(key) || !values.containsKey(key + ".prp") ? key : key + ".prp";
                values.put(target, settings.get(key));
            }
        }
    }

    // Runs another op in this context with the given inputs added.
    public void run(RequestHandler handler, Record params) throws RecordException {
        if (params != null && params != input) {
            input.copyFrom(params);
        }
        handler.execute(this);
    }

    public void setAttribute(String name, Object value) {
        if (value == null) {
            objects.remove(name);
        } else {
            objects.put(name, value);
        }
    }

    // Runs the SqlQuery set as "query" (a SELECT of a table of this connection) with the given inputs; the rows within the limits.
    public Record[] executeQuery(RowLimits limits, Record params) throws RecordException {
        SqlQuery query = (SqlQuery) objects.get("query");
        Record inputs = Records.create();
        if (params != null) {
            inputs.copyFrom(params);
        }
        return limits.apply(connection.run(query.getTable(), "GET", inputs));
    }

    // Runs an op (e.g. the HTTP op) with the given inputs added; rows it writes go to the row handler when one is given.
    public void send(RequestHandler handler, Record params) throws RecordException {
        run(handler, params);
    }

    public void submit(RequestHandler handler, Record params, RowHandler rows) throws RecordException {
        send(handler, params, rows);
    }

    public void dispatch(RequestHandler handler, Record params) throws RecordException {
        run(handler, params);
    }

    private RowHandler rowHandler;

    // The handler that receives each row a request reads (null: rows are added to this context's rows).
    public RowHandler getRowHandler() {
        return rowHandler;
    }

    // Runs another op in this context with the given inputs added; each row it reads goes to the row handler.
    public void run(RequestHandler handler, Record params, RowHandler rows) throws RecordException {
        RowHandler previous = rowHandler;
        rowHandler = rows;
        try {
            run(handler, params);
        } finally {
            rowHandler = previous;
        }
    }

    // A service of the run (e.g. "pageprovider", "dataaccess"), by case-insensitive name.
    public Object getService(String name) {
        for (String key : objects.keySet()) {
            if (key.equalsIgnoreCase(name)) {
                return objects.get(key);
            }
        }
        return null;
    }

    // Runs another op in a context of its own on this connection; the rows it gives.
    public Record[] executeOperation(RequestHandler operation, Record params) throws RecordException {
        RecordBuilder inner = new RecordBuilder(connection, params);
        for (String key : objects.keySet()) {
            inner.setObject(key, objects.get(key));
        }
        try {
            operation.execute(inner);
        } catch (IllegalStateException e) {
            // an answer handler's failure, raised through a Runnable
            if (e.getCause() instanceof RecordException) {
                throw (RecordException) e.getCause();
            }
            throw e;
        }
        inner.complete();
        return inner.getRows().toArray(new Record[0]);
    }

    // An iterator over the rows another op gives, read into this context's output one by one.
    public RowIterator openIterator(RequestHandler operation, Record params) throws RecordException {
        return new RowIterator(this, operation, params);
    }

    public String getValue(String name) throws RecordException {
        return input.get(name);
    }

    public void commit() {
        addRow();
    }

    public void set(String name, String value) throws RecordException {
        output.put(name, value);
    }

    // Runs another op in a new context on this connection with the given inputs; the rows it gives.
    public Record[] runRequest(RequestHandler handler, Record params) throws RecordException {
        Record inputs = Records.create();
        inputs.copyFrom(params);
        RecordBuilder request = new RecordBuilder(connection, inputs);
        handler.execute(request);
        request.complete();
        return request.getRows().toArray(new Record[0]);
    }

    public Record[] retrieve(RequestHandler handler, Record params) throws RecordException {
        return runRequest(handler, params);
    }

    // The statement a write op runs for (set by the op from its input).
    public WriteStatement getStatement() {
        return (WriteStatement) objects.get("statement");
    }

    // The write the op does: set by the op class, else from the script part's method (POST, MERGE, DELETE).
    public ActionType getOperationType() {
        Object type = objects.get("operation");
        if (type != null) {
            return (ActionType) type;
        }
        return ActionType.fromMethod((String) objects.get("method"));
    }

    public void send(RequestHandler handler, Record params, RowHandler rows) throws RecordException {
        run(handler, params, rows);
    }

    public Record[] call(RequestHandler handler, Record params) throws RecordException {
        return runRequest(handler, params);
    }

    // A reader over the rows of a table of this connection.
    public DataReader open(String table) throws RecordException {
        return new RowsReader(connection.select(table, Records.create()));
    }
}
