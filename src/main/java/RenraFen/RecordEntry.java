package RenraFen;

// One CMS RecipientInfo (any choice) kept whole; its tag tells the choice.
class RecordEntry extends RawElement {
    public void read(DerDecoder decoder) {
        readElement(decoder);
    }
}
