package RenraFen;

import java.io.IOException;
import java.io.OutputStream;

// The session's socket output: whole MySQL packets are written to it, flushed after each command
final class PacketOutput {
    private final OutputStream out;

    public PacketOutput(OutputStream out) {
        this.out = out;
    }

    public void write(byte[] data, int offset, int length) {
        try {
            out.write(data, offset, length);
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public void flush() throws IOException {
        out.flush();
    }
}
