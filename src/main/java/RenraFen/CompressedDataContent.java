package RenraFen;

// A CMS content kept whole; ContentInfoParser hands it no content type (CompressedData, 1.2.840.113549.1.9.16.1.9, goes to DecompressingContent).
class CompressedDataContent extends BaseCodec {
    public CompressedDataContent(ParseContext context) {
        tag = 0x30;
    }
}
