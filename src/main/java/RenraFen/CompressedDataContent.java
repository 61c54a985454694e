package RenraFen;

// CMS CompressedData/authenticated content (1.2.840.113549.1.9.16.1.9) kept whole.
class CompressedDataContent extends BaseCodec {
    public CompressedDataContent(ParseContext context) {
        tag = 0x30;
    }
}
