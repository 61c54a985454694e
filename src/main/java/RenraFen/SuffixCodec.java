package RenraFen;

// SET OF element codec kept whole (the values of a CMS Attribute).
class SuffixCodec extends BaseCodec {
    public SuffixCodec() {
        tag = 0x31;
    }
}
