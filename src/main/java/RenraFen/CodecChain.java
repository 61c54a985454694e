package RenraFen;

class CodecChain extends BaseCodec
{
	PrefixCodec firstCodec = new PrefixCodec();
	SuffixCodec secondCodec = new SuffixCodec();

	public CodecChain()
	{
		codecId = 48;
	}

	@Override
	public void encode(ArgumentWriter writer) throws CipherException
	{
		ArgumentWriter inner = new ArgumentWriter();

		firstCodec.encode(inner);
		secondCodec.encode(inner);

		inner.finish();
		writer.write(inner.toBytes());
	}

	@Override
	protected int readPacket(byte[] bytes, int offset)
	{
		int pos1 = firstCodec.read(bytes, offset);
		if (!firstCodec.done)
			return pos1;

		int pos2 = secondCodec.read(bytes, pos1);
		if (!secondCodec.done)
			return pos2;

		return decodeTail(bytes, pos2);
	}
}
