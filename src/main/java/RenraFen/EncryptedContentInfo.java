package RenraFen;

// CMS EncryptedContentInfo: content type, content-encryption algorithm, optional [0] encrypted content.
class EncryptedContentInfo {
    public String contentType = "";
    public AlgorithmIdentifier algorithm = new AlgorithmIdentifier();
    public byte[] encryptedContent = null;

    public void read(DerDecoder decoder) {
        decoder.beginSequence();
        contentType = decoder.readOid();
        algorithm.decode(decoder);
        if (decoder.hasMore() && decoder.peekTag() == 0x80) {
            encryptedContent = decoder.readBytes();
        }
        decoder.endSequence();
    }
}
