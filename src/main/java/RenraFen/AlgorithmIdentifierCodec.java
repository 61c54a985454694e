/*
 * Encodes and decodes a value made of two nested elements, an OID codec followed by a general
 * codec, under this codec's own tag. Writing serializes both elements into a separate writer,
 * finishes it, and writes the resulting bytes to the caller's writer. Parsing reads the two
 * elements in order and can stop partway.
 */
package RenraFen;

class AlgorithmIdentifierCodec extends BaseCodec
{
    //--------------------------------------------------------------------------
    //  Fields
    //--------------------------------------------------------------------------
    OidCodec first = new OidCodec();
    BaseCodec second = new BaseCodec();
    
    //--------------------------------------------------------------------------
    //  Constructors
    //--------------------------------------------------------------------------
    
    public AlgorithmIdentifierCodec()
    {
        tag = 48;
        second.setOptional(false);
    }
    
    //--------------------------------------------------------------------------
    //  Methods
    //--------------------------------------------------------------------------
    
    @Override
    public void writeTo(ArgumentWriter aw) throws CipherException
    {
        ArgumentWriter w2 = new ArgumentWriter();
        first.writeTo(w2);
        second.writeTo(w2);
        w2.finish();
        aw.write(w2.toByteArray());
    }
    
    // Parses both elements in turn, then finishes this value
    @Override
    protected int parse(byte[] data, int offset)
    {
        int nend = first.read(data, offset);
        // Parsing stops at the first element that is not yet complete and returns the offset
        // reached. The second element is read only once the first is complete.
        if (!first.complete) return nend;
        nend = second.read(data, nend);
        if (!second.complete) return nend;
        
        second.reset();
        return finishParse(data, nend);
    }
}
