package RenraFen;

/**
 * CMS EncryptedData (1.2.840.113549.1.7.6): a version part and a body part (the EncryptedContentInfo), encoded one
 * after the other and wrapped with the message tag.
 */
class EncryptedDataContent extends BaseCodec
{

    /** The internal message parts */
    VersionCodec version = new VersionCodec();
    MessageBody encryptedContentInfo = new MessageBody();

    public EncryptedDataContent()
    {
        tag = 48;
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Methods for encoding / decoding
    // /////////////////////////////////////////////////////////////////////////

    /**
     * Encodes the message into the given buffer.
     * 
     * @param aOutputBuffer The buffer to write to.
     * @exception CipherException Encoding errors.
     */
    @Override
    public void writeTo(ArgumentWriter aOutputBuffer)
        throws CipherException
    {
        // Create a tempoary output buffer
        ArgumentWriter tmpBuffer = new ArgumentWriter();

        // Encode the version
        version.writeTo(tmpBuffer);

        // Encode the encrypted content info
        encryptedContentInfo.writeTo(tmpBuffer);

        // Wrap with the message tag
        tmpBuffer.wrap(tag);

        // Output the temporary buffer
        aOutputBuffer.write(tmpBuffer.toByteArray());
    }

    /**
     * Populate the message members with values extracted from the given buffer.
     * 
     * @param aInputBuffer The buffer to read from.
     * @param aOffset The position to start reading at.
     * @return The position after the decoded data.
     */
    @Override
    protected int parse(byte[] aInputBuffer, int aOffset)
    {
        int offset = version.read(aInputBuffer, aOffset);
        if (!version.complete)
        {
            return offset;
        }

        offset = encryptedContentInfo.read(aInputBuffer, offset);
        if (!encryptedContentInfo.complete)
        {
            return offset;
        }

        // Test trailer tag
        return finishParse(aInputBuffer, offset);
    }
}
