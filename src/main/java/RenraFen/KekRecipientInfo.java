/*
 * Holds a version, an identifier, an algorithm identifier and a byte payload, with version 4 and
 * an empty payload as defaults. decode reads these in that order inside one entered DER element.
 */
package RenraFen;

class KekRecipientInfo {
    public int version = 4;
    public KekIdentifier header = new KekIdentifier();
    public AlgorithmIdentifier body = new AlgorithmIdentifier();
    public byte[] payload;

    public KekRecipientInfo() {
        this.payload = ByteConstants.EMPTY_BYTES;
    }

    public void decode(DerDecoder s, int taglen) {
        s.enter(taglen);
        this.version = s.readInt();
        this.header.decode(s);
        this.body.decode(s);
        this.payload = s.readBytes();
        s.exit();
    }
}
