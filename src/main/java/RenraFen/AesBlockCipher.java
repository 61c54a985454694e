package RenraFen;

class AesBlockCipher extends BlockModeBase
{
	private int[] expandedKey = new int[16];
	private byte[] block = new byte[16];

	private int rounds = 16;

	AesBlockCipher(byte[] key, byte[] iv, int mode, int padding, int decrypt)
	{
		super(iv, 8, 8, mode, padding, decrypt);

		rounds = AesCore.expandKey(key, expandedKey, block);
		usesExpandedKey = true;
		ready = true;
	}

	@Override
	protected void processBlock() throws Exception
	{
		if (mode == 3 || mode == 4)
			AesCore.decryptBlock(buffer, expandedKey, block, rounds);
		else
			AesCore.transformBlock(buffer, expandedKey, block, rounds);
	}
}
