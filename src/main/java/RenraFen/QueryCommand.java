package RenraFen;

// COM_QUERY: runs the statement text and replies with its result set (text protocol) or an OK packet
final class QueryCommand extends CommandBase {
    public QueryCommand(CommandContext context, ExecutionOptions options) {
        super(context, options);
    }

    @Override
    public CommandResult execute(CommandRequest request) throws Exception {
        ResultTable result = session.execute(request.getArgument(), new Object[0]);
        return resultOf(context, options, result, false);
    }

    // A result set as the text (ResultWriterTask) or binary protocol writes it; an update count as an OK packet.
    static CommandResult resultOf(CommandContext context, ExecutionOptions options, ResultTable result, boolean binary) {
        if (result.getUpdateCount() >= 0 || result.getColumns().length == 0) {
            return new QueryResult(context, new UpdateStatus(Math.max(0, result.getUpdateCount()), 0), false);
        }
        TableRows rows = new TableRows(result);
        QueryResultCursor cursor = new QueryResultCursor(true, rows.getColumns(), rows);
        return binary ? new BinaryResultTask(context, cursor) : new ResultWriterTask(options, context, cursor, false);
    }
}
