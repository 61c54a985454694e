/*
 * Executes a request against a prepared SQL statement, looked up by name in the shared statement
 * cache, and fails if no statement exists under that name.
 */
package RenraFen;

final class PreparedStatementCommand
    extends CommandBase
{
    private final StatementCache statementCache;

    public PreparedStatementCommand(CommandContext context,
                                    ExecutionOptions options,
                                    StatementCache statementCache)
    {
        super(context, options);
        this.statementCache = statementCache;
    }


    @Override
    public CommandResult execute(CommandRequest request)
            throws Exception
    {
        logger.log(2, context.getId(), CommandRequest.typeName(request.getType()) +
            " " + request.getStatementName());

        PreparedSqlStatement statement = statementCache.get(request.getStatementName());
        if (statement == null)
            throw ErrorFactory.create(new ErrorInfo(Messages.format("No prepared SQL statement.")));

        // reset the bound parameter values
        statement.parameterValues = new Object[statement.parameters.length];

        // The returned QueryResult shares this command's context and options. The parameter reset
        // above means no earlier bound value carries over into this run.
        return new QueryResult(context, options, false);
    }

}
