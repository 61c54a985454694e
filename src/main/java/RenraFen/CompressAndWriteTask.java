/*
 * Compresses the context's input using the held options, mode and flags, then writes the whole
 * result to the context's output. A compression failure becomes a RuntimeException carrying a
 * readable message, and nothing is written.
 */
package RenraFen;

final class CompressAndWriteTask extends AbstractConnectedNode {
    private final ItemArray options;

    public CompressAndWriteTask(CommandContext cxt, ItemArray options) {
        super(cxt);
        this.options = options;
    }

    @Override
    public void run() throws RuntimeException {
        byte[] compressed = new byte[0];
        try {
            compressed = Compressor.compress(
                    context.getInput(),
                    options,
                    false,
                    context.getMode(),
                    context.getFlags());
        } catch (Exception e) {
            throw new RuntimeException(StringUtils.getErrorMessage(e), e);
        }
        context.getOutput().write(compressed, 0, compressed.length);
    }

    @Override
    public long getSize() {
        return options.getSize();
    }
}
