package RenraFen;

class ChainedCodec extends BaseCodec
{
    //--------------------------------------------------------------------------
    //  Fields
    //--------------------------------------------------------------------------
    ElementCodec first = new ElementCodec();
    BaseCodec second = new BaseCodec();
    
    //--------------------------------------------------------------------------
    //  Constructors
    //--------------------------------------------------------------------------
    
    public ChainedCodec()
    {
        tag = 48;
        second.setOptional(false);
    }
    
    //--------------------------------------------------------------------------
    //  Methods
    //--------------------------------------------------------------------------
    
    @Override
    public void encode(ArgumentWriter aw) throws CipherException
    {
        ArgumentWriter w2 = new ArgumentWriter();
        first.encode(w2);
        second.encode(w2);
        w2.finish();
        aw.write(w2.toByteArray());
    }
    
    // Parses both elements in turn, then finishes this value
    @Override
    protected int parse(byte[] data, int offset)
    {
        int nend = first.parseFrom(data, offset);
        if (!first.valid) return nend;
        nend = second.parseFrom(data, nend);
        if (!second.valid) return nend;
        
        second.reset();
        return finishParse(data, nend);
    }
}
