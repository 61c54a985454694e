package RenraFen;

// PBKDF2-params (RFC 8018): salt, iteration count, optional key length, PRF (default hmacWithSHA1).
class Pbkdf2Params {
    public byte[] salt = ByteConstants.EMPTY_BYTES;
    public int iterationCount = 0;
    public int keyLength = -1;
    public AlgorithmIdentifier prf = null;

    public void decode(DerDecoder decoder) {
        decoder.beginSequence();
        salt = decoder.readOctetString();
        iterationCount = decoder.readInt();
        if (decoder.hasMore() && decoder.peekTag() == 2) {
            keyLength = decoder.readInt();
        }
        if (decoder.hasMore()) {
            prf = new AlgorithmIdentifier();
            prf.decode(decoder);
        }
        decoder.endSequence();
    }

    public void encode(DerEncoder encoder) {
        encoder.writeSequenceStart();
        encoder.writeBytes(salt);
        encoder.writeInt(iterationCount);
        if (keyLength >= 0) {
            encoder.writeInt(keyLength);
        }
        if (prf != null) {
            prf.encode(encoder);
        }
        encoder.writeSequenceEnd();
    }
}
