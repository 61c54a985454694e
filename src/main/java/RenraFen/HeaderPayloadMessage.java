package RenraFen;

/**
 * Message with a header and one byte array payload.
 */
class HeaderPayloadMessage
{
	public AlgorithmIdentifier header;
	public byte[] payload;

	/** Constructor */
	public HeaderPayloadMessage()
	{
		header = new AlgorithmIdentifier();
		// The payload starts as the shared empty array, so it is non-null before read.
		payload = ByteConstants.EMPTY_BYTES;
	}

	public void read(DerDecoder aReader)
	{
		// Fields are read in structure order: header first, then payload.
		aReader.beginStructure();
		header.decode(aReader);
		payload = aReader.readBytes();
		aReader.endStructure();
	}
}
