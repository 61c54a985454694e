package RenraFen;

// EXPLICIT context tag around one inner element codec (`settings`).
class TagCodec extends BaseCodec {
    public BaseCodec settings = new BaseCodec();

    public TagCodec(int tag) {
        this.tag = tag;
        optional = true;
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
