package RenraFen;

// CMS SignedData: kept whole; its encapsulated content (when present) goes to the context.
class SignedDataContent extends BaseCodec {
    private ParseContext context;

    public SignedDataContent(ParseContext context) {
        this.context = context;
        tag = 0x30;
    }

    @Override
    protected int finishParse(byte[] data, int offset) {
        int end = super.finishParse(data, offset);
        ArgumentWriter encap = new ArgumentWriter(encoded).get(2);
        if (context != null && encap.size() > 1) {
            byte[] body = encap.get(1).get(0).getBytes();
            context.write(body, 0, body.length);
        }
        return end;
    }
}
