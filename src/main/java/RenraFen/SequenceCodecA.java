package RenraFen;

// INTEGER element codec (certificate serial number).
class SequenceCodecA extends BaseCodec {
    public SequenceCodecA() {
        tag = 2;
    }
}
