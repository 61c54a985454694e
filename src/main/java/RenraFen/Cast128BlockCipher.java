/*
 * Block cipher for the block-mode base with 8-byte blocks: the constructor expands the key once
 * into masking and rotation subkeys via Cast128Core, and each buffered block is decrypted in mode
 * 3 or 4 and encrypted in any other mode.
 */
package RenraFen;

class Cast128BlockCipher
    extends BlockModeBase
{
  private int[] maskingKeys = new int[16];
  private byte[] rotationKeys = new byte[16];
  private int rounds = 16;
  
  Cast128BlockCipher(byte[] key, byte[] iv, int cipherMode, int padding, int direction)
  {
    super(iv, 8, 8, cipherMode, padding, direction);
    // The round count comes from expandKey and replaces the default of 16.
    this.rounds = Cast128Core.expandKey(key, this.maskingKeys, this.rotationKeys);
    this.usesExpandedKey = true;
    // ready is set only after the subkeys exist.
    this.ready = true;
  }
  
  @Override
  protected void processBlock()
      throws Exception
  {
    if ((this.mode == 4) || (this.mode == 3)) {
      Cast128Core.decryptBlock(this.buffer, this.maskingKeys, this.rotationKeys, this.rounds);
    } else {
      Cast128Core.encryptBlock(this.buffer, this.maskingKeys, this.rotationKeys, this.rounds);
    }
  }
}
