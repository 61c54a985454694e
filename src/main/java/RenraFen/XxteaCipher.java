package RenraFen;

// XXTEA (Corrected Block TEA) over the whole message as little-endian words; PKCS#5 padding to a multiple of 4 bytes, at least 8.
class XxteaCipher extends SymmetricAlgorithm {
    private static final int DELTA = 0x9E3779B9;
    private int[] k;
    private boolean encrypt;

    public void init(boolean encrypt, byte[] key, byte[] iv) throws CryptoException {
        if (key == null || key.length != 16) {
            throw new CryptoException("XXTEA key must be 16 bytes long.");
        }
        k = new int[4];
        for (int i = 0; i < 4; i++) {
            k[i] = (key[4 * i] & 0xFF) | (key[4 * i + 1] & 0xFF) << 8 | (key[4 * i + 2] & 0xFF) << 16 | (key[4 * i + 3] & 0xFF) << 24;
        }
        this.encrypt = encrypt;
    }

    public byte[] process(byte[] data) throws CryptoException {
        if (k == null) {
            throw new CryptoException("Cipher is not initialized.");
        }
        byte[] in = data;
        if (encrypt) {
            int pad = 4 - data.length % 4;
            if (data.length + pad < 8) {
                pad += 4;
            }
            in = java.util.Arrays.copyOf(data, data.length + pad);
            java.util.Arrays.fill(in, data.length, in.length, (byte)pad);
        } else if (data.length % 4 != 0 || data.length < 8) {
            throw new CryptoException("XXTEA data must be whole words, at least two.");
        }
        int n = in.length / 4;
        int[] v = new int[n];
        for (int i = 0; i < n; i++) {
            v[i] = (in[4 * i] & 0xFF) | (in[4 * i + 1] & 0xFF) << 8 | (in[4 * i + 2] & 0xFF) << 16 | (in[4 * i + 3] & 0xFF) << 24;
        }
        int rounds = 6 + 52 / n;
        if (encrypt) {
            int sum = 0;
            int z = v[n - 1];
            while (rounds-- > 0) {
                sum += DELTA;
                int e = (sum >>> 2) & 3;
                for (int p = 0; p < n; p++) {
                    int y = v[(p + 1) % n];
                    z = v[p] += mx(sum, y, z, p, e);
                }
            }
        } else {
            int sum = rounds * DELTA;
            int y = v[0];
            while (rounds-- > 0) {
                int e = (sum >>> 2) & 3;
                for (int p = n - 1; p >= 0; p--) {
                    int z = v[(p + n - 1) % n];
                    y = v[p] -= mx(sum, y, z, p, e);
                }
                sum -= DELTA;
            }
        }
        byte[] out = new byte[in.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte)(v[i >> 2] >>> (8 * (i & 3)));
        }
        if (encrypt) {
            return out;
        }
        int pad = out[out.length - 1] & 0xFF;
        if (pad < 1 || pad > 8) {
            throw new CryptoException("Invalid padding.");
        }
        return java.util.Arrays.copyOf(out, out.length - pad);
    }

    private int mx(int sum, int y, int z, int p, int e) {
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }
}
