package RenraFen;

// BLAKE2b-512 hash (RFC 7693), unkeyed.
class Blake2bHash extends HashAlgorithm {
    private static final long[] IV = {
        0x6a09e667f3bcc908L, 0xbb67ae8584caa73bL, 0x3c6ef372fe94f82bL, 0xa54ff53a5f1d36f1L,
        0x510e527fade682d1L, 0x9b05688c2b3e6c1fL, 0x1f83d9abfb41bd6bL, 0x5be0cd19137e2179L
    };
    private final long[] h = new long[8];
    private final byte[] block = new byte[128];
    private int filled;
    private long counter;

    Blake2bHash() throws CryptoException {
        reset();
    }

    public int getDigestSize() {
        return 64;
    }

    public void reset() {
        System.arraycopy(IV, 0, h, 0, 8);
        h[0] ^= 0x01010000L ^ 64;
        counter = 0;
        filled = 0;
    }

    public void update(byte[] data, int offset, int length) {
        for (int i = 0; i < length; i++) {
            if (filled == 128) {
                counter += 128;
                compress(false);
                filled = 0;
            }
            block[filled++] = data[offset + i];
        }
    }

    public byte[] digest() {
        counter += filled;
        java.util.Arrays.fill(block, filled, 128, (byte)0);
        compress(true);
        byte[] out = new byte[64];
        for (int i = 0; i < 64; i++) {
            out[i] = (byte)(h[i >> 3] >>> (8 * (i & 7)));
        }
        reset();
        return out;
    }

    private void compress(boolean last) {
        long[] m = new long[16];
        for (int i = 0; i < 128; i++) {
            m[i >> 3] |= (block[i] & 0xFFL) << (8 * (i & 7));
        }
        long[] v = new long[16];
        System.arraycopy(h, 0, v, 0, 8);
        System.arraycopy(IV, 0, v, 8, 8);
        v[12] ^= counter;
        if (last) {
            v[14] = ~v[14];
        }
        for (int r = 0; r < 12; r++) {
            byte[] s = Blake2Base.SIGMA[r % 10];
            mix(v, 0, 4, 8, 12, m[s[0]], m[s[1]]);
            mix(v, 1, 5, 9, 13, m[s[2]], m[s[3]]);
            mix(v, 2, 6, 10, 14, m[s[4]], m[s[5]]);
            mix(v, 3, 7, 11, 15, m[s[6]], m[s[7]]);
            mix(v, 0, 5, 10, 15, m[s[8]], m[s[9]]);
            mix(v, 1, 6, 11, 12, m[s[10]], m[s[11]]);
            mix(v, 2, 7, 8, 13, m[s[12]], m[s[13]]);
            mix(v, 3, 4, 9, 14, m[s[14]], m[s[15]]);
        }
        for (int i = 0; i < 8; i++) {
            h[i] ^= v[i] ^ v[i + 8];
        }
    }

    private static void mix(long[] v, int a, int b, int c, int d, long x, long y) {
        v[a] += v[b] + x;
        v[d] = Long.rotateRight(v[d] ^ v[a], 32);
        v[c] += v[d];
        v[b] = Long.rotateRight(v[b] ^ v[c], 24);
        v[a] += v[b] + y;
        v[d] = Long.rotateRight(v[d] ^ v[a], 16);
        v[c] += v[d];
        v[b] = Long.rotateRight(v[b] ^ v[c], 63);
    }
}
