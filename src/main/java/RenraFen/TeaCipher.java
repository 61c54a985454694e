package RenraFen;

// TEA: CBC with an IV, ECB without, PKCS#5 padding.
class TeaCipher extends BlockModeAlgorithm {
    BlockModeBase create(byte[] key, byte[] iv, int mode, int direction) {
        return new TeaBlockCipher(0, key, iv, mode, 1, direction);
    }
}
