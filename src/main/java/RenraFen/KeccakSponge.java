package RenraFen;

// Keccak-f[1600] sponge (FIPS 202) with SHAKE domain padding: absorbs at a rate, squeezes a fixed output length.
class KeccakSponge extends HashAlgorithm {
    private static final long[] RC = new long[24];
    private static final int[] ROT = new int[25];

    static {
        int lfsr = 1;
        for (int i = 0; i < 24; i++) {
            for (int j = 0; j < 7; j++) {
                if ((lfsr & 1) != 0) {
                    RC[i] ^= 1L << ((1 << j) - 1);
                }
                lfsr = (lfsr << 1) ^ ((lfsr & 0x80) != 0 ? 0x71 : 0);
            }
        }
        int x = 1;
        int y = 0;
        for (int t = 0; t < 24; t++) {
            ROT[x + 5 * y] = ((t + 1) * (t + 2) / 2) % 64;
            int nx = y;
            y = (2 * x + 3 * y) % 5;
            x = nx;
        }
    }

    private final int rate;
    private final int outputLength;
    private final long[] state = new long[25];
    private final byte[] block;
    private int filled;

    KeccakSponge(int rate, int outputLength) {
        this.rate = rate;
        this.outputLength = outputLength;
        this.block = new byte[rate];
    }

    public int getDigestSize() {
        return outputLength;
    }

    public void reset() {
        java.util.Arrays.fill(state, 0);
        filled = 0;
    }

    public void update(byte[] data, int offset, int length) {
        for (int i = 0; i < length; i++) {
            block[filled++] = data[offset + i];
            if (filled == rate) {
                absorb();
            }
        }
    }

    public byte[] digest() {
        java.util.Arrays.fill(block, filled, rate, (byte)0);
        block[filled] ^= 0x1F;
        block[rate - 1] ^= (byte)0x80;
        absorb();
        byte[] out = new byte[outputLength];
        for (int off = 0; off < outputLength; off += rate) {
            if (off > 0) {
                permute();
            }
            for (int i = 0; i < rate && off + i < outputLength; i++) {
                out[off + i] = (byte)(state[i >> 3] >>> (8 * (i & 7)));
            }
        }
        reset();
        return out;
    }

    private void absorb() {
        for (int i = 0; i < rate; i++) {
            state[i >> 3] ^= (block[i] & 0xFFL) << (8 * (i & 7));
        }
        permute();
        filled = 0;
    }

    private void permute() {
        long[] a = state;
        long[] b = new long[25];
        long[] c = new long[5];
        for (int round = 0; round < 24; round++) {
            for (int x = 0; x < 5; x++) {
                c[x] = a[x] ^ a[x + 5] ^ a[x + 10] ^ a[x + 15] ^ a[x + 20];
            }
            for (int x = 0; x < 5; x++) {
                long d = c[(x + 4) % 5] ^ Long.rotateLeft(c[(x + 1) % 5], 1);
                for (int y = 0; y < 25; y += 5) {
                    a[x + y] ^= d;
                }
            }
            for (int x = 0; x < 5; x++) {
                for (int y = 0; y < 5; y++) {
                    b[y + 5 * ((2 * x + 3 * y) % 5)] = Long.rotateLeft(a[x + 5 * y], ROT[x + 5 * y]);
                }
            }
            for (int y = 0; y < 25; y += 5) {
                for (int x = 0; x < 5; x++) {
                    a[x + y] = b[x + y] ^ (~b[(x + 1) % 5 + y] & b[(x + 2) % 5 + y]);
                }
            }
            a[0] ^= RC[round];
        }
    }
}
