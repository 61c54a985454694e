package RenraFen;

// COM_QUIT: ends the session without a reply
final class QuitHandler extends CommandBase {
    public QuitHandler(CommandContext context, ExecutionOptions options) {
        super(context, options);
    }

    @Override
    public CommandResult execute(CommandRequest request) throws Exception {
        logger.log(2, context.getId(), CommandRequest.commandName(request.getCommandId()));
        return new CommandResult() {
            @Override
            public void run() {
                session.close();
            }
        };
    }
}
