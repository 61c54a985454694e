package RenraFen;

// Base of CMS content decoders that read their element themselves: decode() returns the offset reached, `finished` ends it.
abstract class DataContent extends BaseCodec {
    // CMS content kind handled (4 = compressed data)
    protected int contentType;
    protected boolean finished = false;

    public abstract int decode(byte[] source, int offset) throws CipherException;

    public abstract void append(ArgumentWriter out) throws CipherException;

    @Override
    public int read(byte[] data, int offset) {
        int end = decode(data, offset);
        complete = finished;
        return end;
    }

    @Override
    public void writeTo(ArgumentWriter out) throws CipherException {
        append(out);
    }
}
