package RenraFen;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

// The MySQL compressed protocol (CLIENT_COMPRESS): frames reply bytes into compressed packets (7-byte header, zlib payload)
final class Compressor {
    // payloads shorter than this go uncompressed (MIN_COMPRESS_LENGTH)
    static final int THRESHOLD = 50;
    static final int MAX_PAYLOAD = 0xffffff;
    static final int CLIENT_COMPRESS = 32;

    private Compressor() {
    }

    // Frames the input in packets of at most 16 MB, numbered from sequenceId, deflated when the client's flags ask for it;
    // options may name a "level" (Deflater) and a "threshold" (smallest payload compressed), each an Item whose type holds the number.
    static byte[] compress(byte[] input, ItemList options, boolean nowrap, int sequenceId, int clientFlags) throws ItemException {
        int level = Deflater.DEFAULT_COMPRESSION;
        int threshold = THRESHOLD;
        for (int i = 0; i < options.size(); i++) {
            Item option = options.get(i);
            if (option.getName().equalsIgnoreCase("level")) {
                level = option.getType();
            } else if (option.getName().equalsIgnoreCase("threshold")) {
                threshold = option.getType();
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        while (offset < input.length) {
            int length = Math.min(MAX_PAYLOAD, input.length - offset);
            byte[] payload = new byte[length];
            System.arraycopy(input, offset, payload, 0, length);
            int original = 0;
            if ((clientFlags & CLIENT_COMPRESS) != 0 && length >= threshold) {
                byte[] packed = deflate(payload, level, nowrap);
                if (packed.length < length) {
                    payload = packed;
                    original = length;
                }
            }
            writeHeader(out, payload.length, sequenceId++, original);
            out.write(payload, 0, payload.length);
            offset += length;
        }
        return out.toByteArray();
    }

    private static byte[] deflate(byte[] data, int level, boolean nowrap) {
        Deflater deflater = new Deflater(level, nowrap);
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            int n = deflater.deflate(buffer);
            out.write(buffer, 0, n);
        }
        deflater.end();
        return out.toByteArray();
    }

    private static void writeHeader(ByteArrayOutputStream out, int length, int sequenceId, int original) {
        out.write(length);
        out.write(length >>> 8);
        out.write(length >>> 16);
        out.write(sequenceId);
        out.write(original);
        out.write(original >>> 8);
        out.write(original >>> 16);
    }
}
