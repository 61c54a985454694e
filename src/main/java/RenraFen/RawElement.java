package RenraFen;

// One DER element kept whole (tag and encoding), checked against an expected tag when one is set.
class RawElement {
    public int tag = -1;
    public byte[] encoded = ByteConstants.EMPTY_BYTES;

    protected void readElement(DerDecoder decoder) {
        int found = decoder.peekTag();
        if (tag != -1 && found != tag) {
            throw new CipherException(446, "Unexpected ASN.1 tag " + found + ", expected " + tag + ".");
        }
        tag = found;
        encoded = decoder.readElement();
    }
}
