package RenraFen;

// CMS AuthEnvelopedData (1.2.840.113549.1.9.16.1.23) kept whole.
class AuthEnvelopedDataContent extends BaseCodec {
    public AuthEnvelopedDataContent(ParseContext context) {
        tag = 0x30;
    }
}
