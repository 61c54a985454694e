package RenraFen;

class AttributeCodec extends BaseCodec
{
	OidCodec firstCodec = new OidCodec();
	AttributeValuesCodec secondCodec = new AttributeValuesCodec();

	public AttributeCodec()
	{
		tag = 48;
	}

	@Override
	public void writeTo(ArgumentWriter writer) throws CipherException
	{
		ArgumentWriter inner = new ArgumentWriter();

		firstCodec.writeTo(inner);
		secondCodec.writeTo(inner);

		inner.finish();
		writer.write(inner.toBytes());
	}

	@Override
	protected int parse(byte[] bytes, int offset)
	{
		int pos1 = firstCodec.read(bytes, offset);
		if (!firstCodec.complete)
			return pos1;

		int pos2 = secondCodec.read(bytes, pos1);
		if (!secondCodec.complete)
			return pos2;

		return finishParse(bytes, pos2);
	}
}
