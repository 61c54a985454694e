package RenraFen;

class ProtocolMessage {
    public int version = 4;
    public MessageHeader header = new MessageHeader();
    public AlgorithmInfo body = new AlgorithmInfo();
    public byte[] payload;

    public ProtocolMessage() {
        this.payload = Constants.EMPTY_BYTES;
    }

    public void decode(SequenceReader s, int taglen) {
        s.enter(taglen);
        this.version = s.readInt();
        this.header.decode(s);
        this.body.decode(s);
        this.payload = s.readBytes();
        s.exit();
    }
}
