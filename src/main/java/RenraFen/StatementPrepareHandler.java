package RenraFen;

// COM_STMT_PREPARE: parses the statement, keeps it in the session's cache and replies with its id and parameter definitions
final class StatementPrepareHandler extends CommandBase {
    private final StatementCache statementCache;

    public StatementPrepareHandler(CommandContext context, ExecutionOptions options, StatementCache statementCache) {
        super(context, options);
        this.statementCache = statementCache;
    }

    @Override
    public CommandResult execute(CommandRequest request) throws Exception {
        String sql = request.getArgument();
        SqlParserBase parser = SqlStatementParser.getInstance();
        QueryNode node = parser.parse(sql);
        logger.log(2, context.getId(), CommandRequest.typeName(request.getType()) + " " + parser.toSqlText(node));
        final int[] count = new int[1];
        node.accept(n -> {
            if (n instanceof ParameterNode) {
                count[0] = Math.max(count[0], ((ParameterNode) n).getIndex() + 1);
            }
        });
        final PreparedSqlStatement statement = statementCache.add(sql, count[0]);
        return new CommandResult() {
            @Override
            public void run() {
                PacketWriter p = new PacketWriter();
                p.writeByte(0);
                p.writeInt((int) statement.id);
                p.writeShort(0);
                p.writeShort(statement.parameters.length);
                p.writeByte(0);
                p.writeShort(0);
                byte[] packet = p.frame(context.getSequenceId());
                context.getOutput().write(packet, 0, packet.length);
                if (statement.parameters.length > 0) {
                    for (int i = 0; i < statement.parameters.length; i++) {
                        packet = PacketWriter.buildColumnDefinition(p, context.getSequenceId(), new Item("?", 253), "", false, context.getCharset());
                        context.getOutput().write(packet, 0, packet.length);
                    }
                    packet = PacketWriter.buildEof(p, context.getSequenceId(), 0, 0, false);
                    context.getOutput().write(packet, 0, packet.length);
                }
            }
        };
    }
}
