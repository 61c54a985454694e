/*
 * Holds an algorithm identifier and three byte arrays that read and write handle as one structure,
 * in the fixed order header, blob1, blob2, blob3.
 */
package RenraFen;

/**
 * Message with a header and three byte array fields.
 */
class TripleBlobMessage
{
	public AlgorithmIdentifier header;
	public byte[] blob1;
	public byte[] blob2;
	public byte[] blob3;

	/** Constructor */
	public TripleBlobMessage()
	{
		header = new AlgorithmIdentifier();
		// Starting from the shared empty constant lets write run before any read.
		blob1 = ByteConstants.EMPTY_BYTES;
		blob2 = ByteConstants.EMPTY_BYTES;
		blob3 = ByteConstants.EMPTY_BYTES;
	}

	public void read(DerDecoder aReader)
	{
		aReader.beginStructure();
		header.decode(aReader);
		// Fields must be read in the same order write emits them.
		blob1 = aReader.readBytes();
		blob2 = aReader.readBytes();
		blob3 = aReader.readBytes();
		aReader.endStructure();
	}

	public void write(DerEncoder aWriter)
	{
		aWriter.beginStructure();
		header.encode(aWriter);
		aWriter.writeBytes(blob1);
		aWriter.writeBytes(blob2);
		aWriter.writeLastBytes(blob3);
		aWriter.endStructure();
	}
}
