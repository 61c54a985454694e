/*
 * Command that logs the request type and text, removes the cache entry stored under that text, and
 * returns an empty counter result.
 */
package RenraFen;

final class ClearCacheCommand extends CommandBase {
    private final StatementCache m_cache;

    public ClearCacheCommand(CommandContext p_context, ExecutionOptions p_options, StatementCache p_cache) {
        super(p_context, p_options);
        this.m_cache = p_cache;
    }

    @Override
    public CommandResult execute(CommandRequest p_request) throws Exception {
        logger.log(2, connection.getName(), CommandRequest.typeName(p_request.getType()) + " " + p_request.getText());
        // The request text itself is the cache key, so it must match the text used when the entry
        // was stored.
        this.m_cache.remove(p_request.getText());
        return new NullCounter();
    }
}
