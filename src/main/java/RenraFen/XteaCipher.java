package RenraFen;

// XTEA: CBC with an IV, ECB without, PKCS#5 padding.
class XteaCipher extends BlockModeAlgorithm {
    BlockModeBase create(byte[] key, byte[] iv, int mode, int direction) {
        return new TeaBlockCipher(1, key, iv, mode, 1, direction);
    }
}
