package RenraFen;

// A command's OK reply (OK packet with the affected rows, or EOF when the reply ends a series)
class QueryResult implements CommandResult {
    private final CommandContext context;
    private final UpdateStatus status;
    private final boolean eof;

    public QueryResult(CommandContext context, ExecutionOptions options, boolean eof) {
        this(context, new UpdateStatus(0, 0), eof);
    }

    public QueryResult(UpdateStatus status, CommandContext context) {
        this(context, status, false);
    }

    public QueryResult(CommandContext context, UpdateStatus status, boolean eof) {
        this.context = context;
        this.status = status;
        this.eof = eof;
    }

    @Override
    public void run() {
        PacketWriter p = new PacketWriter();
        byte[] packet = eof ? PacketWriter.buildEof(p, context.getSequenceId(), status.warnings, 2, false)
                : PacketWriter.buildOk(p, context.getSequenceId(), status, context.getCharset());
        context.getOutput().write(packet, 0, packet.length);
    }

    @Override
    public long getRowCount() {
        return status.affectedRows;
    }
}
