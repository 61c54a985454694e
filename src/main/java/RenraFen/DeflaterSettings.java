package RenraFen;

import java.util.zip.Deflater;

// Deflate engine of the stream codec: raw deflate done by java.util.zip.Deflater; output through the codec's bit buffer, or handed to a sink when one is set
class DeflaterSettings extends StreamCodec {
    private final Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
    private final byte[] chunk;
    private ByteSink sink;

    DeflaterSettings() {
        this(4096);
    }

    DeflaterSettings(int size) {
        chunk = new byte[size];
        stream = new BitBuffer();
        reset();
    }

    public void setLevel(int level) {
        deflater.setLevel(level);
    }

    public void setSink(ByteSink sink) {
        this.sink = sink;
    }

    @Override
    public void reset() {
        super.reset();
        deflater.reset();
    }

    // mode 0 deflates the input, 3 also syncs to a byte boundary and returns to 0, 1 ends the stream (mode 2)
    @Override
    public int compress(byte[] out, int offset, int length) throws CipherException {
        if (inputPos < inputLimit) {
            deflater.setInput(input, inputPos, inputLimit - inputPos);
            inputPos = inputLimit;
        }
        if (mode == 1) {
            deflater.finish();
            while (!deflater.finished()) {
                emit(deflater.deflate(chunk, 0, chunk.length, Deflater.NO_FLUSH));
            }
            mode = 2;
        } else if (mode == 3) {
            int n;
            do {
                n = deflater.deflate(chunk, 0, chunk.length, Deflater.SYNC_FLUSH);
                emit(n);
            } while (n == chunk.length || !deflater.needsInput());
            mode = 0;
        } else if (mode == 0) {
            // a level change can make a call return nothing before the input is taken
            while (!deflater.needsInput()) {
                emit(deflater.deflate(chunk, 0, chunk.length, Deflater.NO_FLUSH));
            }
        }
        return sink != null ? 0 : readOutput(out, offset, length);
    }

    private void emit(int count) {
        if (count <= 0) {
            return;
        }
        if (sink != null) {
            sink.accept(chunk, 0, count);
            return;
        }
        for (int i = 0; i < count; i++) {
            stream.writeBits(chunk[i] & 0xff, 8);
        }
    }
}
