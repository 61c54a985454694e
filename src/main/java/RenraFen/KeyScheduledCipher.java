/*
 * Block cipher with 8-byte blocks whose key is expanded once, at construction, into 32 subkeys;
 * each block in the buffer is transformed with them.
 */
package RenraFen;

class KeyScheduledCipher extends BlockModeBase {
	
	private int[] subkeysEnc = new int[32];

	KeyScheduledCipher(byte[] key, byte[] iv, int cipherMode, int padding, int direction) {
		super(iv, 8, 8, cipherMode, padding, direction);

		CipherCore.expandKey(key, 0, subkeysEnc);
		usesExpandedKey = true;
		encrypting = true;
	}

	@Override
	protected void processBlock() throws Exception {
		CipherCore.transform(buffer, subkeysEnc);
	}
}
