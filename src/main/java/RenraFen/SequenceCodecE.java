package RenraFen;

// SEQUENCE element codec kept whole (SubjectPublicKeyInfo).
class SequenceCodecE extends BaseCodec {
    public SequenceCodecE() {
        tag = 0x30;
    }
}
