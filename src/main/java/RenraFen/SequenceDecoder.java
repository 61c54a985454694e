/*
 * Reads one sequence made of three parts, tagged [0] header, [1] records and [2] footer. Each part
 * is optional but is recognised only in that order, and a part that is absent leaves its field
 * null.
 */
package RenraFen;

import java.util.Vector;

class SequenceDecoder
{
	public SequenceHeader header = null;
	public Vector<SequenceRecord> records = null;
	public SequenceFooter footer = null;

	public void parse(DerDecoder decoder)
	{
		decoder.beginSequence();
		if (decoder.hasMore())
		{
			if (decoder.peekTag() == 0xA0)
			{
				header = new SequenceHeader();
				header.decode(decoder, 0xA0);
			}
		}
		if (decoder.hasMore())
		{
			if (decoder.peekTag() == 0xA1)
			{
				records = new Vector<SequenceRecord>();
				SequenceRecord.decodeAll(decoder, 0xA1, records);
			}
		}
		if (decoder.hasMore())
		{
			if (decoder.peekTag() == 0xA2)
			{
				footer = new SequenceFooter();
				footer.decode(decoder, 0xA2);
			}
		}
		decoder.endSequence();
	}
}
