package RenraFen;

import java.util.Vector;

// Base of the REST writes that send the input rows in one request (the contacts delete): the upsert command's run split into configure, process and the per-answer hooks.
public abstract class ApiRequest extends MarketingCloudUpsertCommand implements RowHandler {
    protected TableRequest definition;
    protected String url;
    protected boolean reportSuccess;
    protected boolean aggregate;
    protected Vector<Record> results = new Vector<Record>();
    protected String subjectId;
    protected RecordBuilder mappings;
    protected PropertyRegistry options;
    protected Record status = Records.create();
    protected String payload;
    protected boolean isAsset;

    public abstract void process(DataReader reader) throws RecordException;

    public abstract void processRecord(Record record) throws RecordException;

    public abstract void addResults(Record record) throws RecordException;

    // Runs the op: a DELETE of Contacts sends all its rows (the input's values, index by index) in one request, a result row per contact;
    // an INSERT or UPDATE of Assets posts (patches) its row; any other statement runs as the upsert command (an UPDATE row by row) runs it.
    @Override
    public void execute(RecordBuilder builder) throws RecordException {
        ActionType type = ActionType.fromMethod((String) builder.getObject("method"));
        if (!(type == ActionType.DELETE ? "Contacts" : "Assets").equalsIgnoreCase((String) builder.getObject("table"))) {
            (type == ActionType.UPDATE ? new RecordUpdateProcessor() : new MarketingCloudUpsertCommand()).execute(builder);
            return;
        }
        table = (String) builder.getObject("table");
        configure(builder);
        Record input = builder.getInput();
        Vector<Record> rows = new Vector<Record>();
        for (String name : input.getKeys()) {
            for (int i = 0; i < input.countOf(name); i++) {
                if (rows.size() <= i) {
                    rows.add(Records.create());
                }
                rows.get(i).put(name, input.getValue(name, i));
            }
        }
        process(new RowsReader(rows));
        for (Record r : results) {
            builder.getOutput().copyFrom(r);
            builder.commitRow();
        }
        failOnErrors(builder);
    }

    // Reads the statement (table, method) and the op's settings; a DELETE of Contacts sends all its rows in one request.
    public void configure(RecordBuilder builder) throws RecordException {
        recordBuilder = builder;
        mappings = builder;
        table = (String) builder.getObject("table");
        ActionType type = ActionType.fromMethod((String) builder.getObject("method"));
        context = new RestContext(builder);
        statement = new SourceQuery(type, table, tableInput(builder).getKeys(), null);
        super.initialize();
        definition = requestBuilder;
        prepare(builder);
        requestBuilder.setAction(type);
        RsbScript script = builder.getConnectionHolder().getScript(table);
        requestBuilder.setSchema(script);
        options = new PropertyRegistry(script.getColumns().toArray(new ColumnInfo[0]), null);
        requestBuilder.prepareRequest();
        requestMethod = requestBuilder.getMethod();
        aggregate = type == ActionType.DELETE && isContacts;
        isAsset = "Assets".equalsIgnoreCase(table);
        initialize();
    }

    // An asset row's request, as the REST write's: its key names the item (an UPDATE's route), a read-only column is refused.
    @Override
    protected void mapRowColumns(DataReader reader, String[] columns, ColumnInfo[] tcolumns) throws RecordException {
        super.mapRowColumns(reader, columns, tcolumns);
        if (isAsset) {
            Record row = Records.create();
            for (FieldValue fv : requestBuilder.getColumns().values()) {
                row.put(fv.getName(), fv.getValue());
            }
            addKeyFilters(requestBuilder.schema, row, requestBuilder.action);
        }
    }

    // The value of the row's key column (the contact the request is about).
    public String getSubjectId() {
        for (FieldValue fv : definition.getColumns().values()) {
            if (fv.getColumn() != null && fv.getColumn().isKey()) {
                return fv.getValue();
            }
        }
        return null;
    }

    // The statement node of the criteria when it writes this op's table.
    public QueryNode findNode(QueryCriteria criteria) {
        QueryNode node = criteria.getNode();
        return node != null && node.getTable() != null && table.equalsIgnoreCase(node.getTable().getName()) ? node : null;
    }

    // An answer row of the request.
    public void handleRow(Record answer) throws RecordException {
        processRecord(answer);
        addResults(answer);
    }
}
