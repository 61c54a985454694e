package RenraFen;

// One packet being written (a row): start(seq) begins it, buffer() gives it framed with its length
final class PacketStream extends PacketWriter {
    private int sequenceId;

    public PacketStream(int size, CommandContext context) {
        super(size);
    }

    public void start(int sequenceId) {
        reset();
        this.sequenceId = sequenceId;
        write(new byte[4], 0, 4);
    }

    public byte[] buffer() {
        int length = count - 4;
        buf[0] = (byte) length;
        buf[1] = (byte) (length >> 8);
        buf[2] = (byte) (length >> 16);
        buf[3] = (byte) sequenceId;
        return buf;
    }

    public int length() {
        return count;
    }
}
