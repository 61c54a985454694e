package RenraFen;

// BLAKE2s (RFC 7693): 32-byte digest, optional key of up to 32 bytes.
class Blake2Base extends HashAlgorithm {
    private static final int[] IV = {
        0x6A09E667, 0xBB67AE85, 0x3C6EF372, 0xA54FF53A, 0x510E527F, 0x9B05688C, 0x1F83D9AB, 0x5BE0CD19
    };
    // the message word order of each round, shared with BLAKE2b (Blake2bHash)
    static final byte[][] SIGMA = {
        {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15},
        {14, 10, 4, 8, 9, 15, 13, 6, 1, 12, 0, 2, 11, 7, 5, 3},
        {11, 8, 12, 0, 5, 2, 15, 13, 10, 14, 3, 6, 7, 1, 9, 4},
        {7, 9, 3, 1, 13, 12, 11, 14, 2, 6, 5, 10, 4, 0, 15, 8},
        {9, 0, 5, 7, 2, 4, 10, 15, 14, 1, 11, 12, 6, 8, 3, 13},
        {2, 12, 6, 10, 0, 11, 8, 3, 4, 13, 7, 5, 15, 14, 1, 9},
        {12, 5, 1, 15, 14, 13, 4, 10, 0, 7, 6, 3, 9, 2, 8, 11},
        {13, 11, 7, 14, 12, 1, 3, 9, 5, 0, 15, 4, 8, 6, 2, 10},
        {6, 15, 14, 9, 11, 3, 0, 8, 12, 2, 13, 7, 1, 4, 10, 5},
        {10, 2, 8, 4, 7, 6, 1, 5, 15, 11, 9, 14, 3, 12, 13, 0}
    };

    private final String name;
    private final byte[] key;
    private final int[] h = new int[8];
    private final byte[] block = new byte[64];
    private int filled;
    private long counter;

    Blake2Base(String name, byte[] key) throws CryptoException {
        if (!"BLAKE2S".equalsIgnoreCase(name)) {
            throw new CryptoException("Unsupported BLAKE2 variant: " + name);
        }
        if (key != null && key.length > 32) {
            throw new CryptoException("BLAKE2s key must be at most 32 bytes.");
        }
        this.name = name;
        this.key = key == null ? new byte[0] : key.clone();
        reset();
    }

    public String getName() {
        return name;
    }

    public int getDigestSize() {
        return 32;
    }

    public void reset() {
        System.arraycopy(IV, 0, h, 0, 8);
        h[0] ^= 0x01010000 ^ (key.length << 8) ^ 32;
        counter = 0;
        filled = 0;
        java.util.Arrays.fill(block, (byte)0);
        if (key.length > 0) {
            System.arraycopy(key, 0, block, 0, key.length);
            filled = 64;
        }
    }

    public void update(byte[] data) {
        update(data, 0, data.length);
    }

    public void update(byte[] data, int offset, int length) {
        for (int i = 0; i < length; i++) {
            if (filled == 64) {
                counter += 64;
                compress(false);
                filled = 0;
            }
            block[filled++] = data[offset + i];
        }
    }

    // Finishes the hash, returns the digest and resets for a new message.
    public byte[] digest() {
        counter += filled;
        java.util.Arrays.fill(block, filled, 64, (byte)0);
        compress(true);
        byte[] out = new byte[32];
        for (int i = 0; i < 32; i++) {
            out[i] = (byte)(h[i >> 2] >>> (8 * (i & 3)));
        }
        reset();
        return out;
    }

    private void compress(boolean last) {
        int[] m = new int[16];
        for (int i = 0; i < 16; i++) {
            m[i] = (block[4 * i] & 0xFF) | (block[4 * i + 1] & 0xFF) << 8 | (block[4 * i + 2] & 0xFF) << 16 | (block[4 * i + 3] & 0xFF) << 24;
        }
        int[] v = new int[16];
        System.arraycopy(h, 0, v, 0, 8);
        System.arraycopy(IV, 0, v, 8, 8);
        v[12] ^= (int)counter;
        v[13] ^= (int)(counter >>> 32);
        if (last) {
            v[14] = ~v[14];
        }
        for (int r = 0; r < 10; r++) {
            byte[] s = SIGMA[r];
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

    private static void mix(int[] v, int a, int b, int c, int d, int x, int y) {
        v[a] += v[b] + x;
        v[d] = Integer.rotateRight(v[d] ^ v[a], 16);
        v[c] += v[d];
        v[b] = Integer.rotateRight(v[b] ^ v[c], 12);
        v[a] += v[b] + y;
        v[d] = Integer.rotateRight(v[d] ^ v[a], 8);
        v[c] += v[d];
        v[b] = Integer.rotateRight(v[b] ^ v[c], 7);
    }
}
