package RenraFen;

// SEQUENCE element codec kept whole (X.509 Name).
class X509NameCodec extends BaseCodec {
    public X509NameCodec() {
        tag = 0x30;
    }
}
