package RenraFen;

// EXPLICIT context tag around one inner element codec (`settings`).
class TagCodec extends BaseCodec {
    public BaseCodec settings = new BaseCodec();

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
        settings = inner;
        int end = read(data, offset);
        done = complete;
        return end;
    }

    public void encode(ArgumentWriter out) throws CipherException {
        writeTo(out);
    }

    @Override
    protected int parse(byte[] data, int offset) {
        int end = settings.read(data, offset);
        if (!settings.complete) {
            return end;
        }
        return finishParse(data, end);
    }

    @Override
    public void writeTo(ArgumentWriter out) throws CipherException {
        ArgumentWriter inner = new ArgumentWriter();
        settings.writeTo(inner);
        inner.wrap(tag);
        out.write(inner.toByteArray());
    }
}
