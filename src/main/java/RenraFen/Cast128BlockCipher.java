package RenraFen;

class Cast128BlockCipher
    extends BlockModeBase
{
  private int[] roundKeys = new int[16];
  private byte[] counter = new byte[16];
  private int rounds = 16;
  
  Cast128BlockCipher(byte[] aesKey, byte[] initialCounter, int operation, int offset, int length)
  {
    super(initialCounter, 8, 8, operation, offset, length);
    this.rounds = Cast128Core.expandKey(aesKey, this.roundKeys, this.counter);
    this.usesExpandedKey = true;
    this.ready = true;
  }
  
  @Override
  protected void processBlock()
      throws Exception
  {
    if ((this.mode == 4) || (this.mode == 3)) {
      Cast128Core.decryptBlock(this.buffer, this.roundKeys, this.counter, this.rounds);
    } else {
      Cast128Core.encryptBlock(this.buffer, this.roundKeys, this.counter, this.rounds);
    }
  }
}
