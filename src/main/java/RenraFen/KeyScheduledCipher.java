package RenraFen;

class KeyScheduledCipher extends BlockModeBase {
	
	private int[] subkeysEnc = new int[32];

	KeyScheduledCipher(byte[] key, byte[] data, int blockSize, int windowSize, int expandingFactor) {
		super(data, 8, 8, blockSize, windowSize, expandingFactor);

		CipherCore.expandKey(key, 0, subkeysEnc);
		usesExpandedKey = true;
		encrypting = true;
	}

	@Override
	protected void processBlock() throws Exception {
		CipherCore.transform(buffer, subkeysEnc);
	}
}
