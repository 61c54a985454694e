package RenraFen;

// SEQUENCE element codec kept whole (X.509 Validity).
class SequenceCodecD extends BaseCodec {
    public SequenceCodecD() {
        tag = 0x30;
    }
}
