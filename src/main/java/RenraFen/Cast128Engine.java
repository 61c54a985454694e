package RenraFen;

class Cast128Engine extends BlockModeBase
{
	private int[] maskingKeys = new int[16];
	private byte[] rotationKeys = new byte[16];

	private int rounds = 16;

	Cast128Engine(byte[] key, byte[] iv, int mode, int padding, int decrypt)
	{
		super(iv, 8, 8, mode, padding, decrypt);

		rounds = Cast128Core.expandKey(key, maskingKeys, rotationKeys);
		usesExpandedKey = true;
		ready = true;
	}

	@Override
	protected void processBlock() throws Exception
	{
		if (mode == 3 || mode == 4)
			Cast128Core.decryptBlock(buffer, maskingKeys, rotationKeys, rounds);
		else
			Cast128Core.transformBlock(buffer, maskingKeys, rotationKeys, rounds);
	}
}
