package RenraFen;

// EXPLICIT context tag around one inner element codec (`inner`).
class TagCodec extends BaseCodec {
    public BaseCodec inner = new BaseCodec();

    public TagCodec(int tag) {
        this.tag = tag;
        optional = true;
    }

    // True once the wrapped element has been read.
    public boolean done = false;

    // Whether the tagged element is present.
    public boolean isDone() {
        return enabled;
    }

    public void setTagged(boolean tagged) {
        enabled = tagged;
    }

    // Reads the tagged element around the given inner codec.
    public int process(byte[] data, int offset, BaseCodec inner) {
        this.inner = inner;
        int end = read(data, offset);
        done = complete;
        return end;
    }

    public void encode(ArgumentWriter out) throws CipherException {
        writeTo(out);
    }

    @Override
    protected int parse(byte[] data, int offset) {
        int end = inner.read(data, offset);
        if (!inner.complete) {
            return end;
        }
        return finishParse(data, end);
    }

    @Override
    public void writeTo(ArgumentWriter out) throws CipherException {
        ArgumentWriter inner = new ArgumentWriter();
        this.inner.writeTo(inner);
        inner.wrap(tag);
        out.write(inner.toByteArray());
    }
}
