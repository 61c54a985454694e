package RenraFen;

/**
 * BLAKE2s digest that passes the algorithm name and an optional key to the shared base.
 */
public class Blake2sDigest extends Blake2Base {
   public Blake2sDigest() throws CryptoException {
      // No key is supplied, so the base receives null.
      this((byte[])null);
   }

   public Blake2sDigest(byte[] key) throws CryptoException {
      super("BLAKE2S", key);
   }
}
