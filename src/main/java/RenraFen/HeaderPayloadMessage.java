package RenraFen;

/**
 * Message with a header and one byte array payload.
 */
class HeaderPayloadMessage
{
	public MessageHeader header;
	public byte[] payload;

	/** Constructor */
	public HeaderPayloadMessage()
	{
		header = new MessageHeader();
		payload = ByteArrays.EMPTY;
	}

	public void read(MessageReader aReader)
	{
		aReader.beginStructure();
		header.read(aReader);
		payload = aReader.readBytes();
		aReader.endStructure();
	}
}
