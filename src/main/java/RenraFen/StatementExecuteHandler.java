package RenraFen;

// COM_STMT_EXECUTE: reads the parameter values (binary protocol; long data sent before), runs the prepared statement
// and replies with a binary result set or an OK packet; the long data is cleared afterwards
final class StatementExecuteHandler extends CommandBase {
    private final StatementCache statementCache;

    public StatementExecuteHandler(CommandContext context, ExecutionOptions options, StatementCache statementCache) {
        super(context, options);
        this.statementCache = statementCache;
    }

    @Override
    public CommandResult execute(CommandRequest request) throws Exception {
        PreparedSqlStatement statement = statementCache.find(request.getHandle());
        if (statement == null) {
            throw ErrorFactory.create(new ErrorInfo(Messages.format("No prepared SQL statement.")));
        }
        logger.log(2, context.getId(), CommandRequest.typeName(request.getType()) + " " + request.getStatementName());
        int n = statement.parameters.length;
        Object[] values = new Object[n];
        if (n > 0) {
            PacketReader r = new PacketReader(request.getPayload(), 10);
            byte[] nulls = r.readBytes((n + 7) / 8);
            if (r.readByte() == 1) {
                for (int i = 0; i < n; i++) {
                    statement.parameterTypes[i] = r.readShort() & 0xff;
                }
            }
            for (int i = 0; i < n; i++) {
                if (statement.parameterValues[i] instanceof byte[]) {
                    values[i] = new String((byte[]) statement.parameterValues[i], context.getCharset());
                } else if ((nulls[i / 8] & (1 << (i % 8))) == 0) {
                    values[i] = ColumnTypes.readBinaryValue(statement.parameterTypes[i], r, context.getCharset());
                }
                if (values[i] instanceof DateValue) {
                    values[i] = ((DateValue) values[i]).toDateTimeString();
                }
            }
        }
        try {
            return QueryCommand.resultOf(context, options, session.execute(statement.sql, values), true);
        } finally {
            statement.parameterValues = new Object[n];
        }
    }
}
