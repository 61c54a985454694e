package RenraFen;

// Twofish: CBC with an IV, ECB without, PKCS#5 padding.
class TwofishCipher extends BlockModeAlgorithm {
    BlockModeBase create(byte[] key, byte[] iv, int mode, int direction) {
        return new TwofishBlockCipher(key, iv, mode, 1, direction);
    }
}
