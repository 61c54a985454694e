/*
 * Routes each incoming command to a handler chosen by using its command code as an index into a
 * fixed table. The constructor fills the table once. The prepare, execute, parameter-append, clear
 * and prepared-statement handlers all get the statementCache instance this dispatcher owns. Codes
 * without a handler of their own go to the shared server handler in slot 126.
 */
package RenraFen;

final class CommandDispatcher implements CommandHandler {
    private final CommandContext context;

    private ExecutionOptions options;

    /**
     * Indexed by command codes 0 to 126. Slots left null, such as 29 or 30, are caught by the
     * fallback in execute.
     */
    private CommandHandler[] handlers = new CommandHandler[127];

    private final StatementCache statementCache = new StatementCache();

    public CommandDispatcher(CommandContext commandContext, ExecutionOptions opts) {
        context = commandContext;
        options = opts;
        initHandlers();
    }

    private void initHandlers() {
        ServerCommandHandler srvCmdHdlr = new ServerCommandHandler(context, options);

        handlers[0] = srvCmdHdlr;
        handlers[1] = new QuitHandler(context, options);
        handlers[2] = new UseDatabaseHandler(context, options);
        handlers[3] = new QueryCommand(context, options);
        handlers[4] = new FieldListHandler(context, options);

        handlers[5] = srvCmdHdlr;
        handlers[6] = srvCmdHdlr;
        handlers[7] = srvCmdHdlr;
        handlers[8] = srvCmdHdlr;
        handlers[9] = srvCmdHdlr;
        handlers[10] = srvCmdHdlr;
        handlers[11] = srvCmdHdlr;
        handlers[12] = srvCmdHdlr;
        handlers[13] = srvCmdHdlr;
        handlers[14] = srvCmdHdlr;
        handlers[15] = srvCmdHdlr;
        handlers[16] = srvCmdHdlr;
        handlers[17] = srvCmdHdlr;
        handlers[18] = srvCmdHdlr;
        handlers[19] = srvCmdHdlr;
        handlers[20] = srvCmdHdlr;
        handlers[21] = srvCmdHdlr;

        handlers[31] = srvCmdHdlr;

        // These five handlers receive the same statementCache instance, so they all work against
        // one cache owned by this dispatcher.
        handlers[22] = new StatementPrepareHandler(context, options, statementCache);
        handlers[23] = new StatementExecuteHandler(context, options, statementCache);
        handlers[24] = new ParamAppendCommand(context, options, statementCache);
        handlers[25] = new ClearCacheCommand(context, options, statementCache);

        handlers[26] = new PreparedStatementCommand(context, options, statementCache);

        handlers[27] = srvCmdHdlr;
        handlers[28] = srvCmdHdlr;
        // index 126 is the fallback for unknown commands
        handlers[126] = srvCmdHdlr;
    }

    @Override
    public CommandResult execute(CommandRequest cmdReq) throws Exception {
        CommandHandler cmdHdlr = null;
        // A code of 127 or more would run past the table, so it goes straight to slot 126.
        if (cmdReq.getCommandCode() >= handlers.length) {
            cmdHdlr = handlers[126];
        } else {
            cmdHdlr = handlers[cmdReq.getCommandCode()];
        }
        // A code such as 29 lands on an empty slot and is redirected here to the same fallback.
        if (null == cmdHdlr) {
            cmdHdlr = handlers[126];
        }
        return cmdHdlr.execute(cmdReq);
    }
}
