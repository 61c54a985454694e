package RenraFen;

class KeyScheduledCipher extends BlockCipherBase {
	
	private int[] subkeysEnc = new int[32];

	KeyScheduledCipher(byte[] key, byte[] data, int blockSize, int windowSize, int expandingFactor) {
		super(data, 8, 8, blockSize, windowSize, expandingFactor);

		CipherCore.expandKey(key, 0, subkeysEnc);
		hasKey = true;
		encrypting = true;
	}

	@Override
	protected void transformBlock() throws Exception {
		CipherCore.transform(block, subkeysEnc);
	}
}
