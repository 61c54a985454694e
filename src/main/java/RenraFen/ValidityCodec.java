package RenraFen;

// SEQUENCE element codec kept whole (X.509 Validity).
class ValidityCodec extends BaseCodec {
    public ValidityCodec() {
        tag = 0x30;
    }
}
