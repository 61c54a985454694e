package RenraFen;

/**
 * Message with a header and three byte array fields.
 */
class TripleBlobMessage
{
	public MessageHeader header;
	public byte[] blob1;
	public byte[] blob2;
	public byte[] blob3;

	/** Constructor */
	public TripleBlobMessage()
	{
		header = new MessageHeader();
		blob1 = ByteArrays.EMPTY;
		blob2 = ByteArrays.EMPTY;
		blob3 = ByteArrays.EMPTY;
	}

	public void read(MessageReader aReader)
	{
		aReader.beginStructure();
		header.read(aReader);
		blob1 = aReader.readBytes();
		blob2 = aReader.readBytes();
		blob3 = aReader.readBytes();
		aReader.endStructure();
	}

	public void write(MessageWriter aWriter)
	{
		aWriter.beginStructure();
		header.write(aWriter);
		aWriter.writeBytes(blob1);
		aWriter.writeBytes(blob2);
		aWriter.writeLastBytes(blob3);
		aWriter.endStructure();
	}
}
