/*
 * Holds a text label and a list of byte chunks, and reads or writes them as one struct: the string
 * first, then an array of byte strings. readFrom and writeTo use the same order, so a written
 * record reads back. readFrom appends to chunks without clearing it.
 */
package RenraFen;

import java.util.Vector;

class ByteRecord
{
	public String text = "";
	public Vector<byte[]> chunks = new Vector<byte[]>();

	public void readFrom(DerDecoder in)
	{
		in.beginStruct();

		text = in.readString();
		in.beginArray();
		while (in.hasMore()) {
			byte[] bytes = in.readBytes();
			chunks.add(bytes);
		}
		in.endArray();

		in.endStruct();
	}

	public void writeTo(DerEncoder out)
	{
		out.beginStruct();

		out.writeString(text);
		out.beginArray();
		for (int i=0; i < chunks.size(); i++) {
			out.writeBytes(chunks.get(i));
		}
		out.endArray();

		out.endStruct();
	}

	@Override
	public String toString()
	{
		return text;
	}
}
