package RenraFen;

// SET OF element codec kept whole (the values of a CMS Attribute).
class AttributeValuesCodec extends BaseCodec {
    public AttributeValuesCodec() {
        tag = 0x31;
    }
}
