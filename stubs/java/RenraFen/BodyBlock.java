package RenraFen;

// Stand-in for the body block of a response received by the AS4 client component (BaseClientRequest).
public class BodyBlock {
    private final byte[] data;

    public BodyBlock(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
