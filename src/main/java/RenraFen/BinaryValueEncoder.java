package RenraFen;

/**
 ** Value encoder to send binary value
 **/
class BinaryValueEncoder
	extends RenraFen.BaseCodec
{
	// constructor
	//==========================================================================================

	public BinaryValueEncoder()
	{
		// standard constructor
		tag = 3;
	}

	/**
	 * Keeps the caller's array without copying, so later changes to it show up in what writeTo
	 * sends.
	 */
	public BinaryValueEncoder(byte[] BinValue) {
		tag = 3;
		content = BinValue;

	}

	// encoding
	//==========================================================================================

	/**
	 ** This function is called to encode the value to the specified argument stream.
	 **
	 ** @param pAs Argument stream.
	 **/
	@Override
	public void writeTo( ArgumentWriter pAs )
		throws CipherException
	{
		// Rejects null or empty content and any whose first byte is above 7. Bytes are signed, so
		// first bytes from 0x80 to 0xFF compare as negative and are accepted.
		if (content == null || content.length == 0 || content[0] > (byte)7 ) {
			throw new CipherException(445, "Error encoding.");
		} else {
			pAs.writeBytes(content, tag);
		}
	}

}
