package RenraFen;

import java.util.Base64;

// Stand-in for the stream decoder engine driven by StreamCallbackAdapter (not in the first commit): holds its properties;
// decodeString() Base64-decodes the text (strict: bad input is an error, lenient: bad characters are skipped; limit > 0 caps
// the output), reports each 16-byte block, the trailer and an end event, and returns the decoded text.
class StreamDecoder {
    public boolean initializing;
    private DecodeListener listener;
    private boolean lenient;
    private boolean strict;
    private int mode;
    private byte[] seed = new byte[0];
    private int limit;

    StreamDecoder(DecodeListener listener, Object owner) {
        this.listener = listener;
    }

    public void setLenient(boolean v) { lenient = v; }
    public void setStrict(boolean v) { strict = v; }
    public void setMode(int v) { mode = v; }
    public void setSeed(byte[] v) { seed = v; }
    public void setLimit(int v) { limit = v; }

    public String decodeString(String text) throws CipherException {
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(lenient && !strict ? text.replaceAll("[^A-Za-z0-9+/=]", "") : text);
        } catch (IllegalArgumentException e) {
            throw new CipherException(e, 446, "Invalid encoded data: " + e.getMessage());
        }
        if (limit > 0 && data.length > limit) {
            data = ByteUtils.copy(data, 0, limit);
        }
        int blocks = 0;
        for (int off = 0; off + 16 <= data.length; off += 16, blocks++) {
            listener.onBlock(ByteUtils.copy(data, off, 16));
        }
        listener.onTrailer(ByteUtils.copy(data, blocks * 16, data.length - blocks * 16));
        listener.onEvent(mode, "Decoded " + data.length + " bytes");
        return ByteUtils.fromBytes(data);
    }
}
