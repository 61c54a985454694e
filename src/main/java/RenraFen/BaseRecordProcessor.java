package RenraFen;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Base of the REST commands that write row by row under their own names: the upsert command's request, body building and sending, with the row's result written back.
public abstract class BaseRecordProcessor extends MarketingCloudUpsertCommand {
    private static final Pattern KEY_VALUE = Pattern.compile("(\\w+) = '((?:[^']|'')*)'");
    protected AtomicReference<SourceQuery> queryNode;
    protected Object joinClause;
    protected String tableName;
    protected ResultWriter output;
    protected Record context;
    protected TableRequest request;
    protected int offset;
    protected int rowOffset;
    protected String method;
    protected String xPath;
    protected boolean executed;
    protected boolean batchMode;
    protected boolean skipRows;
    protected RestContext session;
    protected Vector<Record> results;
    protected String sqlText;
    protected Object pendingRow;
    protected HttpRequestSettings rowRequest;

    public abstract void prepare() throws RecordException;

    public abstract void execute(DataReader reader) throws RecordException;

    public abstract void onRow(Record row) throws RecordException;

    public abstract void onRecord(Record row) throws RecordException;

    // The command's rows go through the processor: begin, prepare, then execute.
    @Override
    public void executeRows(DataReader reader, RowHandler rh, Vector<Record> results) throws RecordException {
        this.results = results;
        begin(recordBuilder);
        prepare();
        execute(reader);
    }

    // Takes the command's request, settings and statement under the processor's names.
    public void begin(RecordBuilder builder) throws RecordException {
        output = new ResultWriter(builder);
        tableName = table;
        context = commandProperties;
        request = requestBuilder;
        rowRequest = requestSettings;
        session = super.context;
        xPath = xpath;
        method = requestMethod;
        queryNode = new AtomicReference<SourceQuery>(statement);
    }

    // The statement as SQL text: the values it sets and the key it names.
    protected String buildSql() {
        StringBuilder set = new StringBuilder();
        StringBuilder where = new StringBuilder();
        for (FieldValue fv : request.getColumns().values()) {
            StringBuilder part = fv.getColumn() != null && fv.getColumn().isKey() ? where : set;
            part.append(part.length() == 0 ? "" : part == where ? " AND " : ", ").append(fv.getName()).append(" = '")
                .append(fv.getValue() == null ? "" : fv.getValue().replace("'", "''")).append("'");
        }
        return "UPDATE " + tableName + " SET " + set + (where.length() > 0 ? " WHERE " + where : "");
    }

    // Sends the rows one contact request each, their results to the processor.
    protected void executeReader(DataReader reader, final BaseRecordProcessor processor, SourceQuery query) throws RecordException {
        executeRowsSimple(reader, new RowHandler() {
            public void handleRow(Record row) throws RecordException {
                processor.onRecord(row);
            }
        }, query);
    }

    // A result for the processor's results; skip keeps it out of the rows written.
    protected void addRecord(Record row, boolean skip) throws RecordException {
        skipRows = skip;
        onRecord(row);
    }

    // The status of a write (Id, Success or the error) from the answer.
    protected void copyRecord(Record dest, Record answer) throws RecordException {
        copyResultStatus(dest, answer);
    }

    // The status of a contact write; the flag reports an existing contact as a conflict.
    protected void copyRecordWithFlag(Record dest, Record answer, boolean conflicts) throws RecordException {
        applyContactResult(dest, answer, conflicts);
    }

    // The item the statement's WHERE names (Column = 'value' ...), as the API holds it.
    protected String executeQuery(RowLimits limits, String sql) throws RecordException {
        TableRequest read = newReadRequest();
        Matcher m = KEY_VALUE.matcher(sql.substring(sql.toUpperCase().indexOf(" WHERE ") + 1));
        while (m.find()) {
            FilterOperand left = new FilterOperand();
            left.field = request.schema.getColumn(m.group(1));
            FilterOperand right = new FilterOperand();
            right.setValue(m.group(2).replace("''", "'"));
            read.addFilter(ComparisonOperator.EQUAL, left, right, false);
        }
        return readDocumentAt(read.getPath());
    }

    protected String extractValue(Hashtable<String, Boolean> fields, String document, String id) throws RecordException {
        return buildFilteredBodyFor(fields, document, id);
    }

    protected String resolveName(Hashtable<String, Boolean> fields) throws RecordException {
        return buildFilteredBody(fields);
    }

    protected String buildQueryText() throws RecordException {
        return buildRequestBody();
    }

    protected void addFieldValue(ColumnInfo field, String value) throws RecordException {
        putColumnValue(field, value);
    }

    // Sends the row's request; each answer row goes to the processor's onRow.
    protected void executeRow(Object row, Record properties, final BaseRecordProcessor processor, HttpRequestSettings settings) throws RecordException {
        execute(httpRequest == null ? new HttpRequest() : httpRequest, properties, new RowHandler() {
            public void handleRow(Record answer) throws RecordException {
                processor.onRow(answer);
            }
        }, settings);
    }
}
