package RenraFen;

// COM_FIELD_LIST: the column definitions of a table of the current database, then EOF
final class FieldListHandler extends CommandBase {
    public FieldListHandler(CommandContext context, ExecutionOptions options) {
        super(context, options);
    }

    @Override
    public CommandResult execute(CommandRequest request) throws Exception {
        String argument = request.getArgument();
        final String table = argument.indexOf('\0') >= 0 ? argument.substring(0, argument.indexOf('\0')) : argument;
        final ColumnInfo[] columns = session.getProvider().holder(session.getState().database).getColumns(null, null, table);
        return new CommandResult() {
            @Override
            public void run() {
                PacketWriter p = new PacketWriter();
                for (ColumnInfo column : columns) {
                    byte[] packet = PacketWriter.buildColumnDefinition(p, context.getSequenceId(), column, table, true, context.getCharset());
                    context.getOutput().write(packet, 0, packet.length);
                }
                byte[] eof = PacketWriter.buildEof(p, context.getSequenceId(), 0, 0, false);
                context.getOutput().write(eof, 0, eof.length);
            }
        };
    }
}
