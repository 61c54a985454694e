package RenraFen;

// Optional [2] part of a tagged sequence, kept whole.
class SequenceFooter extends RawElement {
    public void decode(DerDecoder decoder, int expectedTag) {
        tag = expectedTag;
        readElement(decoder);
    }
}
