package RenraFen;

class AesCtrCipher
    extends BlockModeBase
{
  private int[] roundKeys = new int[16];
  private byte[] counter = new byte[16];
  private int rounds = 16;
  
  AesCtrCipher(byte[] aesKey, byte[] initialCounter, int operation, int offset, int length)
  {
    super(initialCounter, 8, 8, operation, offset, length);
    this.rounds = AesCore.expandKey(aesKey, this.roundKeys, this.counter);
    this.usesExpandedKey = true;
    this.ready = true;
  }
  
  @Override
  protected void processBlock()
      throws Exception
  {
    if ((this.mode == 4) || (this.mode == 3)) {
      AesCore.decryptBlock(this.buffer, this.roundKeys, this.counter, this.rounds);
    } else {
      AesCore.encryptBlock(this.buffer, this.roundKeys, this.counter, this.rounds);
    }
  }
}
