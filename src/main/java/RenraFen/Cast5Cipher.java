package RenraFen;

// CAST-128 (CAST5) over the CAST core of Cast128BlockCipher: CBC with an IV, ECB without, PKCS#5 padding.
class Cast5Cipher extends BlockModeAlgorithm {
    BlockModeBase create(byte[] key, byte[] iv, int mode, int direction) {
        return new Cast128BlockCipher(key, iv, mode, 1, direction);
    }
}
