/*
 * Handles USE DATABASE by logging the request and checking that the session knows the named
 * database. If it does, the handler stores the database's canonical name as current and returns an
 * update status. Otherwise it logs and returns SQL error 1049 with state 42000.
 */
package RenraFen;

/**
 * USE DATABASE statement handler.
 */
final class UseDatabaseHandler extends CommandBase
{

    public UseDatabaseHandler(CommandContext commandContext,
                              ExecutionOptions pOptions) {
        super(commandContext, pOptions);
    }

    @Override
    public CommandResult execute(CommandRequest pStatementRequest)
        throws Exception
    {
        logger.log(2, session.getConnectionId(), CommandRequest.typeName(pStatementRequest.getType()) + " "
                + pStatementRequest.getArgument());

        if (session.hasDatabase(pStatementRequest.getArgument())) {
            // The catalog's canonical name is stored rather than the typed text, so later lookups
            // see one spelling.
            session.getState().database = session.getServer().catalog.canonicalName(pStatementRequest
                .getArgument());

            // Zero counts: switching databases changes no rows.
            return new QueryResult(session, new UpdateStatus(0, 0,
                                                      0, Messages.get("Database Changed.")), false);
        } else {
            String err_msg = Messages.format("Unknown database '{0}'.",
                                            new Object[] {pStatementRequest.getArgument()});
            // The failure is logged at level 0, while the request itself was logged at level 2.
            logger.log(0, session.getConnectionId(), err_msg);
            return new ErrorResult(session,
                                      new SqlError(1049, "42000", err_msg));
        }
    }

}
