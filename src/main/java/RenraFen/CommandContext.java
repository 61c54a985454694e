package RenraFen;

import java.nio.charset.Charset;

// What a command sees of its MySQL session: id, log, packet output, sequence numbers, settings
interface CommandContext {
    String getId();

    void log(int level, String id, String message);

    Charset getCharset();

    PacketOutput getOutput();

    // the sequence id of the next packet sent (each call takes one)
    int getSequenceId();

    boolean isOpen();

    ExecutionOptions getConfig();
}
