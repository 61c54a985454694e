package RenraFen;

// Salsa20/20 stream cipher: 16 or 32 byte key, 8-byte nonce, little-endian 64-bit block counter from 0.
class Salsa20Cipher extends SymmetricAlgorithm {
    private int[] input;

    public void init(boolean encrypt, byte[] key, byte[] iv) throws CryptoException {
        if (key == null || (key.length != 16 && key.length != 32)) {
            throw new CryptoException("Salsa20 key must be 16 or 32 bytes long.");
        }
        if (iv == null || iv.length != 8) {
            throw new CryptoException("Salsa20 nonce must be 8 bytes long.");
        }
        byte[] c = ByteUtils.toBytes(key.length == 32 ? "expand 32-byte k" : "expand 16-byte k");
        int second = key.length == 32 ? 16 : 0;
        input = new int[16];
        input[0] = le(c, 0);
        input[5] = le(c, 4);
        input[10] = le(c, 8);
        input[15] = le(c, 12);
        for (int i = 0; i < 4; i++) {
            input[1 + i] = le(key, 4 * i);
            input[11 + i] = le(key, second + 4 * i);
        }
        input[6] = le(iv, 0);
        input[7] = le(iv, 4);
    }

    public byte[] process(byte[] data) throws CryptoException {
        if (input == null) {
            throw new CryptoException("Cipher is not initialized.");
        }
        int[] state = input.clone();
        byte[] out = new byte[data.length];
        for (int off = 0; off < data.length; off += 64) {
            int[] x = state.clone();
            for (int r = 0; r < 10; r++) {
                quarter(x, 0, 4, 8, 12);
                quarter(x, 5, 9, 13, 1);
                quarter(x, 10, 14, 2, 6);
                quarter(x, 15, 3, 7, 11);
                quarter(x, 0, 1, 2, 3);
                quarter(x, 5, 6, 7, 4);
                quarter(x, 10, 11, 8, 9);
                quarter(x, 15, 12, 13, 14);
            }
            for (int i = 0; i < 64 && off + i < data.length; i++) {
                int word = x[i >> 2] + state[i >> 2];
                out[off + i] = (byte)(data[off + i] ^ (word >>> (8 * (i & 3))));
            }
            if (++state[8] == 0) {
                state[9]++;
            }
        }
        return out;
    }

    private static void quarter(int[] x, int a, int b, int c, int d) {
        x[b] ^= Integer.rotateLeft(x[a] + x[d], 7);
        x[c] ^= Integer.rotateLeft(x[b] + x[a], 9);
        x[d] ^= Integer.rotateLeft(x[c] + x[b], 13);
        x[a] ^= Integer.rotateLeft(x[d] + x[c], 18);
    }

    private static int le(byte[] b, int i) {
        return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8 | (b[i + 2] & 0xFF) << 16 | (b[i + 3] & 0xFF) << 24;
    }
}
