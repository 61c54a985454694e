/*
 * Parses and re-encodes a CMS ContentInfo: a content-type OID followed by optional tagged content.
 * Parsing is incremental. parse first completes the OID header, then checks whether tagged content
 * follows. It picks a content decoder from the OID and feeds bytes through tagCodec into it,
 * returning early whenever more input is needed. writeTo emits the OID, then any tagged content,
 * inside the outer tag.
 */
package RenraFen;

class ContentInfoParser extends BaseCodec {

    ContentInfo contentInfo = new ContentInfo();
    /**
     * 160 is 0xA0, the context-specific constructed [0] tag that wraps the content.
     */
    TagCodec tagCodec = new TagCodec(160);
    BaseCodec contentParser = null;
    private ParseContext context;

    public ContentInfoParser() {
        // 48 is 0x30, the DER SEQUENCE tag.
        this.tag = 48;
    }

    public ContentInfoParser(ParseContext context) {
        this.context = context;
        this.tag = 48;
    }

    @Override
    public void writeTo(ArgumentWriter out) throws CipherException {
        ArgumentWriter writer = new ArgumentWriter();
        contentInfo.writeTo(writer);
        if (tagCodec.isDone())
            tagCodec.encode(writer);
        // Wrapping only after both parts are written lets the outer length cover the OID and the
        // content together.
        writer.wrap(this.tag);
        out.writeBytes(writer.toByteArray());
    }

    @Override
    protected int parse(byte[] buf, int pos) {
        // Each call resumes where the previous one stopped; returning early tells the caller to
        // supply more bytes.
        if (!contentInfo.done) {
            pos = contentInfo.parse(buf, pos);
            if (!contentInfo.done)
                return pos;
        }
        // End offset of the OID part, compared with contentLength to see whether bytes remain for
        // the [0] content.
        int oidEnd = contentInfo.offset + contentInfo.length;
        if (indefiniteLength) {
            // Two bytes are needed to test for an end-of-contents marker.
            if (pos + 1 >= buf.length)
                return pos;
            // A 00 00 marker right after the OID, before any decoder exists, means the content is
            // absent.
            if (contentParser == null && readByte(buf, pos) == 0 && readByte(buf, pos + 1) == 0)
                tagCodec.setTagged(false);
        }
        else if (oidEnd >= contentLength) {
            // In definite-length form, no bytes left after the OID means no content, e.g. an OID
            // ending at 11 with contentLength 11.
            tagCodec.setTagged(false);
        }
        if (tagCodec.isDone()) {
            if (contentParser == null) {
                // The decoder is chosen once from the content type and kept across later calls.
                if (contentInfo.oid.equals("1.2.840.113549.1.7.3")) {
                    contentParser = new EnvelopedDataContent(context);
                }
                else if (contentInfo.oid.equals("1.2.840.113549.1.7.2")) {
                    contentParser = new SignedDataContent(context);
                }
                else if (contentInfo.oid.equals("1.2.840.113549.1.7.1")) {
                    contentParser = new Asn1ContentDecoder(context);
                }
                else if (contentInfo.oid.equals("1.2.840.113549.1.9.16.1.9")) {
                    contentParser = new DecompressingContent(context);
                }
                else if (contentInfo.oid.equals("1.2.840.113549.1.9.16.0.11")) {
                    contentParser = new DecompressingContent(context);
                }
                else if (contentInfo.oid.equals("1.2.840.113549.1.7.6")) {
                    contentParser = new EncryptedDataContent();
                }
                else if (contentInfo.oid.equals("1.2.840.113549.1.9.16.1.4")) {
                    contentParser = new TimestampContent();
                }
                else if (contentInfo.oid.equals("1.3.6.1.5.5.7.12.3")) {
                    contentParser = new ProxyContent();
                }
                else if (contentInfo.oid.equals("1.2.840.113549.1.9.16.1.23")) {
                    contentParser = new AuthEnvelopedDataContent(context);
                }
                else {
                    // Any other OID stops parsing with error code 224.
                    throw new CipherException(224, "Unrecognized Content-Type object identifier " + contentInfo.oid);
                }
            }
            if (!tagCodec.done) {
                // Passes the bytes inside the [0] tag to contentParser until that element is
                // complete.
                pos = tagCodec.process(buf, pos, contentParser);
                if (!tagCodec.done)
                    return pos;
            }
        }
        // Wait for more input while the tagged content is still incomplete.
        if (tagCodec.isDone() && !tagCodec.done)
            return pos;
        return finishParse(buf, pos);
    }
}
