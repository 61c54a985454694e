package RenraFen;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

// LZW encoder of the Unix "compress" (.Z) format, block mode; output goes to a stream and/or a receiver in chunks
class ChunkEncoder {
    private final OutputStream out;
    private final DataReceiver receiver;
    private final int maxBits;
    private final int maxMaxCode;
    private final byte[] chunk;
    private int chunkLength;
    private final HashMap<Integer, Integer> table = new HashMap<Integer, Integer>();
    private int bits = 9;
    private int maxCode = 511;
    private int freeEntry = 257;
    private int prefix = -1;
    private long bitBuffer;
    private int bitCount;
    private int codesInGroup;

    ChunkEncoder(OutputStream out, int maxBits, DataReceiver receiver, int chunkSize) throws IOException {
        this.out = out;
        this.receiver = receiver;
        this.maxBits = maxBits;
        this.maxMaxCode = 1 << maxBits;
        this.chunk = new byte[chunkSize];
        putByte(0x1f);
        putByte(0x9d);
        putByte(maxBits | 0x80);
    }

    public void write(int b) throws IOException {
        b &= 0xff;
        if (prefix < 0) {
            prefix = b;
            return;
        }
        int key = (prefix << 8) | b;
        Integer code = table.get(key);
        if (code != null) {
            prefix = code;
            return;
        }
        output(prefix);
        prefix = b;
        if (freeEntry < maxMaxCode) {
            table.put(key, freeEntry++);
        }
    }

    public void finish() throws IOException {
        if (prefix >= 0) {
            output(prefix);
            prefix = -1;
        }
        if (bitCount > 0) {
            putByte((int) bitBuffer);
            bitBuffer = 0;
            bitCount = 0;
        }
        flushChunk();
        if (out != null) {
            out.flush();
        }
    }

    // codes go in groups of eight; when the code width grows the rest of the group is padded
    private void output(int code) throws IOException {
        putBits(code, bits);
        codesInGroup = (codesInGroup + 1) % 8;
        if (freeEntry > maxCode) {
            if (codesInGroup > 0) {
                putBits(0, (8 - codesInGroup) * bits);
                codesInGroup = 0;
            }
            bits++;
            maxCode = bits == maxBits ? maxMaxCode : (1 << bits) - 1;
        }
    }

    private void putBits(int value, int count) throws IOException {
        while (count > 0) {
            int n = Math.min(count, 16);
            bitBuffer |= ((long) (value & ((1 << n) - 1))) << bitCount;
            value >>>= n;
            bitCount += n;
            count -= n;
            while (bitCount >= 8) {
                putByte((int) bitBuffer);
                bitBuffer >>>= 8;
                bitCount -= 8;
            }
        }
    }

    private void putByte(int b) throws IOException {
        chunk[chunkLength++] = (byte) b;
        if (chunkLength == chunk.length) {
            flushChunk();
        }
    }

    private void flushChunk() throws IOException {
        if (chunkLength == 0) {
            return;
        }
        if (out != null) {
            out.write(chunk, 0, chunkLength);
        }
        if (receiver != null) {
            receiver.receive(chunk, 0, chunkLength);
        }
        chunkLength = 0;
    }
}
