package RenraFen;

// CMS EnvelopedData, decoded into a ParsedRecord once read.
class EnvelopedDataContent extends BaseCodec {
    public ParsedRecord record = null;
    private ParseContext context;

    public EnvelopedDataContent(ParseContext context) {
        this.context = context;
        tag = 0x30;
    }

    @Override
    protected int finishParse(byte[] data, int offset) {
        int end = super.finishParse(data, offset);
        record = new ParsedRecord();
        record.parse(new DerDecoder(encoded));
        return end;
    }
}
