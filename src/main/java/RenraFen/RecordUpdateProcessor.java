package RenraFen;

import java.util.Enumeration;
import java.util.Hashtable;

/*
 * Updates records row by row and reports the rows that failed, keyed by Id,
 * together with their error messages.
 */
public class RecordUpdateProcessor extends BaseRecordProcessor  {

    private Hashtable<String, String> invalidIds = new Hashtable<String, String>(); //holds the list of invalid ids and the error message

    @Override
    public void begin(RecordBuilder output) throws RecordException {
        super.begin(output);
        // each row names the item (a journey's activity) by its own key, which executeRows passes on
        useProvidedId = true;
        // The output body is filtered by the context's Id only for a JourneyActivities query that
        // has no join.
        if ((queryNode != null) && (joinClause == null)
                && (StringUtils.equalsIgnoreCase(tableName, "JourneyActivities"))) {
            MarketingCloudUpsertCommand.buildFilteredBodyFor(this.output, "Id", context.get("Id"));
        }
    }

    @Override
    public void prepare() throws RecordException {
        request.prepareRequest();
        // The row offset is the offset plus the page count here, but execute and executeRows use
        // the page size instead.
        rowOffset = ((offset) + (request.getPageCount()));
        method = request.getMethod();

        xPath = StringUtils.defaultIfEmpty(context.get("XPathSingle"), xPath);
        // the body is built per row (executeRows) once the row's keys are set
        if (joinClause == null && !request.getColumns().isEmpty()) {
            String body;
            if (request.isBodyWrapped()) {
                body = resolveName(request.getUpdateFields());
            } else {
                body = buildQueryText();
            }
            if (request.isCallbacks() || request.isSubscriptions()) {
                // Callback and subscription requests send the body wrapped in brackets, so a body
                // X is sent as [X].
                body = (("[" + body) + "]");
            }
            context.put("postdata", body);
        }
    }

    @Override
    public void execute(DataReader reader)
            throws RecordException {
        executed = true;
        session.getPipeline().getSource().add(buildSql());
        // Batch mode passes the whole reader on and skips the per-row loop.
        if (batchMode) {
            rowOffset = ((offset) + (request.getPageSize()));
            executeReader(reader, this, queryNode.get());
            return;
        }
        executeRows(reader);
    }

    @Override
    public void onRow(Record map) throws RecordException {
        if (batchMode) {
            addRecord(map, false);
        } else if (!(skipRows)) {
            output.putParam("@affectedrows", "1");
            output.flush();
            output.getTarget().add(map.getKey());
            output.getTarget().add(map.getValue());
            output.flush();
        }
    }

    @Override
    public void onRecord(Record map) throws RecordException {
        Record destMap = Records.create();
        if (batchMode) {
            this.sqlText = buildSql();
            copyRecordWithFlag(destMap, map, false);
        } else {
            copyRecord(destMap, map);
        }
        this.results.add(destMap);
    }

    private void executeRows(DataReader reader) throws RecordException {
        final ColumnMapping updateRequest = new ColumnMapping(reader, queryNode.get().getSource(),
                queryNode.get().getSource(), queryNode.get().getDescription(), session);
        String[] columns = updateRequest.names;
        ColumnInfo[] definitions = updateRequest.fields;

        while (reader.next()) {

            // The session is reset for every row, so no state carries over from the previous row.
            session.reset();
            StringBuilder sql = new StringBuilder();
            String primaryKey = "";
            for (int i = 0; i < columns.length; i++) {
                ColumnInfo field = definitions[i];
                String val = reader.getValue(reader.columnIndex(columns[i]));
                if (field.isKey()) {
                    // The first key column sets primaryKey, but a key column named Id (in any
                    // case) always overrides it.
                    if (StringUtils.isEmpty(primaryKey) || StringUtils.equalsIgnoreCase(field.getName(), "Id")) {
                        primaryKey = val;
                    }
                    // Key conditions are joined with AND, for example Id = 'a' AND Name = 'b'.
                    if (!(StringUtils.isEmpty(sql.toString()))) {
                        sql.append(" AND ");
                    }
                    // quotes are doubled so the value stays a single SQL literal
                    String literal = val == null ? null : val.replace("'", "''");
                    sql.append(field.getName()).append(" = '").append(literal).append("'");
                    request.addParam(field, val);
                } else if (!(field.isReadOnly()) || isContacts) {
                    addFieldValue(field, val);
                }
            }
            rowOffset = ((offset) + (request.getPageSize()));
            method = request.getMethod();
            xPath = context.get("XPathSingle");
            String body;
            if (request.isBodyWrapped()) {
                //fetch the original record so we can build up the update payload from the
                //existing values also
                try {
                    final String json = executeQuery(new RowLimits(), "SELECT * FROM " + tableName + " WHERE " + sql);
                    body = extractValue(request.getUpdateFields(), json, primaryKey);
                } catch (RecordException re) {
                    // When the lookup fails, the Id is recorded with its message, the request is
                    // cleared and the row is skipped without sending.
                    String msg = ExceptionHelper.isInvalidId((Exception) re) ? "Invalid Id" : StringUtils.messageOf(re);
                    invalidIds.put(primaryKey, msg);
                    request.reset();
                    continue;
                }
            } else {
                body = buildQueryText();
            }
            if (request.isCallbacks() || request.isSubscriptions()) {
                body = (("[" + body) + "]");
            }
            rowRequest.setBody(body);
            rowRequest.setRowOffset(rowOffset);
            rowRequest.setXPath(xPath);
            rowRequest.setMethod(method);
            try {
                executeRow(pendingRow, context, this, rowRequest);
            } catch (RecordException re) {
                String msg = ExceptionHelper.isInvalidId((Exception) re) ? "Invalid Id" : StringUtils.messageOf(re);
                invalidIds.put(primaryKey, msg);
            } finally {
                // The request is reset after every row, whether it succeeded or failed.
                request.reset();
            }
        }
        pendingRow = null;
        // Failures are appended to the results only after all rows have run.
        emitErrors();
    }

    private void emitErrors() throws RecordException {
        // Hashtable enumeration order is unspecified, so the error rows do not follow input order.
        // A later failure for the same Id replaces the earlier message.
        Enumeration<String> ids = invalidIds.keys();
        while (ids.hasMoreElements()) {
            String key = ids.nextElement();
            String msg = invalidIds.get(key);
            Record map = Records.create();
            map.put("Id", key);
            // An empty message is reported as "Invalid Id".
            map.put("ErrorMessage", StringUtils.isEmpty(msg) ? "Invalid Id" : msg);
            map.put("Success", "false");
            this.results.add(map);
        }
    }
}
