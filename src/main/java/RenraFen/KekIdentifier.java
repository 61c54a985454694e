package RenraFen;

// KEKIdentifier (RFC 5652): key identifier with optional date and other key attribute.
class KekIdentifier {
    public byte[] keyIdentifier = ByteConstants.EMPTY_BYTES;
    public String date = null;
    public byte[] other = null;

    public void decode(DerDecoder decoder) {
        decoder.beginSequence();
        keyIdentifier = decoder.readOctetString();
        if (decoder.hasMore() && decoder.peekTag() == 0x18) {
            date = decoder.readString();
        }
        if (decoder.hasMore()) {
            other = decoder.readElement();
        }
        decoder.endSequence();
    }
}
