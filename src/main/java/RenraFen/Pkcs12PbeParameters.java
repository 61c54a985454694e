package RenraFen;

// pkcs-12PbeParams (RFC 7292): salt and iteration count.
class Pkcs12PbeParameters {
    public byte[] salt = ByteConstants.EMPTY_BYTES;
    public int iterations = 0;

    public void decode(DerDecoder decoder) {
        decoder.beginSequence();
        salt = decoder.readOctetString();
        iterations = decoder.readInt();
        decoder.endSequence();
    }
}
