package RenraFen;

//--------------------------------------------------------------------------
//class that represents a sequence of two identifiers, the first of which
//carries the encoded body in its parameter bytes

class CompositeStructCodec
{
    public AlgorithmIdentifier prefixBlock = new AlgorithmIdentifier();
    public Pbkdf2Params bodyBlock = new Pbkdf2Params();
    public AlgorithmIdentifier suffixBlock = new AlgorithmIdentifier();

    public CompositeStructCodec () { }

    public void read (DerDecoder decoder)
    {
        decoder.readSequenceStart();

        prefixBlock.decode(decoder);

        // The body is decoded only from non-empty parameter bytes. Otherwise bodyBlock keeps
        // whatever values it already held.
        if (null != prefixBlock.parameterBytes &&
            0 < prefixBlock.parameterBytes.length)
        {
            DerDecoder blockDecoder = 
                new DerDecoder(prefixBlock.parameterBytes);

            bodyBlock.decode(blockDecoder);
        }

        suffixBlock.decode(decoder);

        decoder.readSequenceEnd();
    }

    public void write (DerEncoder encoder)
    {
        // The body is encoded into its own encoder first, because its bytes must be ready before
        // the prefix is written.
        DerEncoder blockEncoder = new DerEncoder();
        bodyBlock.encode(blockEncoder);

        encoder.writeSequenceStart();

        // This overwrites any parameter bytes already held by prefixBlock.
        prefixBlock.parameterBytes = blockEncoder.toByteArray();
        prefixBlock.encode(encoder);

        suffixBlock.encode(encoder);

        encoder.writeSequenceEnd();
    }
}
