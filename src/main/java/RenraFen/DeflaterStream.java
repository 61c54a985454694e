package RenraFen;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Adler32;

// Deflate output stream in the zlib format (header, deflate data, Adler-32 trailer); subclasses change header and trailer
class DeflaterStream extends OutputStream {
    protected ByteSink output;
    protected DeflaterHelper deflater;
    protected boolean initialized;
    private final Adler32 adler = new Adler32();
    private boolean sync;
    private boolean closed;

    protected DeflaterStream() {
    }

    public DeflaterStream(OutputStream out) {
        output = new CallbackOutputStream(out, null);
        deflater = new DeflaterHelper(output);
    }

    public void setLevel(int level) {
        deflater.setLevel(level);
    }

    // with sync on, each write is followed by a sync flush
    public void setSync(boolean sync) {
        this.sync = sync;
    }

    protected void writeHeader() throws IOException {
        output.write(0x78);
        output.write(0x9c);
    }

    protected void writeTrailer() throws IOException {
        long sum = adler.getValue();
        for (int shift = 24; shift >= 0; shift -= 8) {
            output.write((int) (sum >>> shift) & 0xff);
        }
    }

    private void start() throws IOException {
        if (!initialized) {
            writeHeader();
            initialized = true;
        }
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        start();
        adler.update(data, offset, length);
        deflater.feed(data, offset, length);
        if (sync) {
            flush();
        }
    }

    // sync flush: all input so far is output, ending on a byte boundary (00 00 FF FF)
    @Override
    public void flush() throws IOException {
        start();
        deflater.close();
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        start();
        deflater.finish();
        writeTrailer();
        output.flush();
        output.close();
    }
}
