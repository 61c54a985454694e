package RenraFen;

// IDEA: CBC with an IV, ECB without, PKCS#5 padding.
class IdeaCipher extends BlockModeAlgorithm {
    BlockModeBase create(byte[] key, byte[] iv, int mode, int direction) {
        return new IdeaBlockCipher(key, iv, mode, 1, direction);
    }
}
