package RenraFen;

// One CMS RecipientInfo (any choice) kept whole; its tag tells the choice.
class RecipientInfo extends RawElement {
    public void read(DerDecoder decoder) {
        readElement(decoder);
    }
}
