package RenraFen;

// A command's ERR reply
final class ErrorResult implements CommandResult {
    private final CommandContext context;
    private final SqlError error;

    public ErrorResult(CommandContext context, SqlError error) {
        this.context = context;
        this.error = error;
    }

    @Override
    public void run() {
        send();
    }

    public void send() {
        byte[] packet = PacketWriter.buildError(context.getSequenceId(), error, context.getCharset());
        context.getOutput().write(packet, 0, packet.length);
    }
}
