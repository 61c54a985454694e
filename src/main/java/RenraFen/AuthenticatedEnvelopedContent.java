package RenraFen;

// CMS CompressedData/authenticated content (1.2.840.113549.1.9.16.1.9) kept whole.
class AuthenticatedEnvelopedContent extends BaseCodec {
    public AuthenticatedEnvelopedContent(ParseContext context) {
        tag = 0x30;
    }
}
