package RenraFen;

// SEQUENCE element codec kept whole (SubjectPublicKeyInfo).
class SubjectPublicKeyInfoCodec extends BaseCodec {
    public SubjectPublicKeyInfoCodec() {
        tag = 0x30;
    }
}
