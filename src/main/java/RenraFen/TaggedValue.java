package RenraFen;

// Context-tagged element of a CMS structure (e.g. OriginatorInfo [0]) kept whole.
class TaggedValue extends RawElement {
    public void read(DerDecoder decoder, int expectedTag) {
        tag = expectedTag;
        readElement(decoder);
    }
}
