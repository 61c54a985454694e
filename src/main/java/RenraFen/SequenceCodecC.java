package RenraFen;

// SEQUENCE element codec kept whole (X.509 Name).
class SequenceCodecC extends BaseCodec {
    public SequenceCodecC() {
        tag = 0x30;
    }
}
