package RenraFen;

class ProtocolMessage {
    public int version = 4;
    public MessageHeader header = new MessageHeader();
    public AlgorithmIdentifier body = new AlgorithmIdentifier();
    public byte[] payload;

    public ProtocolMessage() {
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
