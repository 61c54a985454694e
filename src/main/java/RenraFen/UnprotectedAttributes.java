package RenraFen;

// CMS unprotected attributes ([1]) kept whole; the owner sets the tag before reading.
class UnprotectedAttributes extends RawElement {
    public void read(DerDecoder decoder) {
        readElement(decoder);
    }
}
