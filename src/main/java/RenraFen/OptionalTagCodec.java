package RenraFen;

// Optional context-tagged element kept whole; its tag number is set by the owner.
class OptionalTagCodec extends BaseCodec {
    public OptionalTagCodec() {
        optional = true;
    }

    public void setTagNumber(int number) {
        tag = number;
    }
}
