package RenraFen;

//pair of strings read in sequence from a decoder
class StringPair
{
    public String key = "";
    public String value = "";

    public StringPair () { }

    public void read (DerDecoder decoder)
    {
        decoder.readSequenceStart();

        // The key is read before the value, so this order must match the encoded order.
        key = decoder.readString();
        value = decoder.readString();

        decoder.readSequenceEnd();
    }
}
