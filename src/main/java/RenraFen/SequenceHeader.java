package RenraFen;

// Optional [0] part of a tagged sequence, kept whole.
class SequenceHeader extends RawElement {
    public void decode(DerDecoder decoder, int expectedTag) {
        tag = expectedTag;
        readElement(decoder);
    }
}
