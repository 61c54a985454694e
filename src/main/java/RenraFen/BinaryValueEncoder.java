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
		valueType = 3;
	}

	public BinaryValueEncoder(byte[] BinValue) {
		valueType = 3;
		valueBytes = BinValue;

	}

	// encoding
	//==========================================================================================

	/**
	 ** This function is called to encode the value to the specified argument stream.
	 **
	 ** @param pAs Argument stream.
	 **/
	@Override
	public void encode( ArgumentWriter pAs )
		throws CipherException
	{
		if (valueBytes == null || valueBytes.length == 0 || valueBytes[0] > (byte)7 ) {
			throw new CipherException(445, "Error encoding.");
		} else {
			pAs.writeBytes(valueBytes, valueType);
		}
	}

}
