/*
 * Holds a byte array and an int length, read in that order from one decoder block.
 */
package RenraFen;

class ByteChunk {

	public byte[] bytes = new byte[0];
	public int length = 0;

	public void readFrom(DerDecoder br) {
		br.startBlock();
		bytes = br.readBytes();
		length = br.readInt();
		br.endBlock();
	}
}
