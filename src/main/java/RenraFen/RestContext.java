package RenraFen;

// What a REST command sees of its run: the connection's properties, cancellation and the connection (with its result writer).
public class RestContext {
    private final RecordBuilder builder;
    private final OpConnection connection;
    private final Pipeline pipeline = new Pipeline();

    public RestContext(RecordBuilder builder) {
        this.builder = builder;
        this.connection = new OpConnection(builder);
    }

    public String getProperty(String name) throws RecordException {
        return builder.getSetting(name);
    }

    // Stops the run when its thread was interrupted (a cancelled statement).
    public void checkCancelled() throws RecordException {
        if (Thread.currentThread().isInterrupted()) {
            throw ActivityErrors.create("The statement was cancelled.");
        }
    }

    // The statement's input as JSON members, one per input column with its value.
    public NodeList<JsonNode> getNodes() throws RecordException {
        NodeList<JsonNode> nodes = new NodeList<JsonNode>();
        for (String name : builder.getInput().getKeys()) {
            nodes.add(new JsonNode(name, JsonNode.STRING, builder.getInput().get(name)));
        }
        return nodes;
    }

    // The kind of write the statement does (its method).
    public ActionType getAction() {
        return ActionType.fromMethod((String) builder.getObject("method"));
    }

    // The result rows written so far.
    public java.util.Vector<Record> getRows() {
        return builder.getRows();
    }

    public OpConnection getConnection() {
        return connection;
    }
    // The kind of write a stored procedure does (insert, update, delete; none for a read): refused with Readonly=true.
    public void setOperation(String constraintType, String operationName) throws RecordException {
        if (!StringUtils.isNullOrEmpty(constraintType) && StringUtils.toBoolean(builder.getSetting("Readonly"), false)) {
            throw ActivityErrors.create("The connection is read-only (Readonly=true): {0} ({1}) is refused.", operationName, constraintType);
        }
    }

    // The connection that holds the rows of aggregate inputs.
    public OpConnection getBulkRowManager() {
        return connection;
    }


    public Pipeline getPipeline() {
        return pipeline;
    }

    // Starts the next row: a cancellation asked meanwhile stops the command.
    public void reset() throws RecordException {
        checkCancelled();
    }
}
