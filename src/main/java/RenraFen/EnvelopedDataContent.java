package RenraFen;

// CMS EnvelopedData, decoded into an EnvelopedData once read.
class EnvelopedDataContent extends BaseCodec {
    public EnvelopedData record = null;
    private ParseContext context;

    public EnvelopedDataContent(ParseContext context) {
        this.context = context;
        tag = 0x30;
    }

    @Override
    protected int finishParse(byte[] data, int offset) {
        int end = super.finishParse(data, offset);
        record = new EnvelopedData();
        record.parse(new DerDecoder(encoded));
        return end;
    }
}
