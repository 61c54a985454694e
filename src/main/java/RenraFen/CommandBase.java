package RenraFen;

// Base of the MySQL command handlers: the session they run in (under the names their code uses) and its options
abstract class CommandBase implements CommandHandler {
    protected final CommandContext context;
    protected final CommandContext logger;
    protected final MySqlSession session;
    protected final MySqlSession connection;
    protected final ExecutionOptions options;

    protected CommandBase(CommandContext context, ExecutionOptions options) {
        this.context = context;
        this.logger = context;
        this.session = (MySqlSession) context;
        this.connection = session;
        this.options = options;
    }
}
