package RenraFen;

// IDEA core (Lai-Massey): 128-bit key, 52 16-bit subkeys, 8.5 rounds on an 8-byte block; decrypts in ECB/CBC decrypt modes.
class IdeaBlockCipher extends BlockModeBase {
    private int[] enc = new int[52];
    private int[] dec = new int[52];

    IdeaBlockCipher(byte[] key, byte[] iv, int cipherMode, int padding, int direction) {
        super(iv, 8, 8, cipherMode, padding, direction);
        if (key == null || key.length != 16) {
            throw new CipherException(105, "IDEA key must be 16 bytes long.");
        }
        java.math.BigInteger k = new java.math.BigInteger(1, key);
        java.math.BigInteger mask = java.math.BigInteger.ONE.shiftLeft(128).subtract(java.math.BigInteger.ONE);
        for (int i = 0; i < 52; i++) {
            if (i > 0 && i % 8 == 0) {
                k = k.shiftLeft(25).or(k.shiftRight(103)).and(mask);
            }
            enc[i] = k.shiftRight(112 - 16 * (i % 8)).intValue() & 0xFFFF;
        }
        dec[0] = inv(enc[48]);
        dec[1] = -enc[49] & 0xFFFF;
        dec[2] = -enc[50] & 0xFFFF;
        dec[3] = inv(enc[51]);
        for (int r = 1; r < 8; r++) {
            int e = 48 - 6 * r;
            dec[6 * r - 2] = enc[e + 4];
            dec[6 * r - 1] = enc[e + 5];
            dec[6 * r] = inv(enc[e]);
            dec[6 * r + 1] = -enc[e + 2] & 0xFFFF;
            dec[6 * r + 2] = -enc[e + 1] & 0xFFFF;
            dec[6 * r + 3] = inv(enc[e + 3]);
        }
        dec[46] = enc[4];
        dec[47] = enc[5];
        dec[48] = inv(enc[0]);
        dec[49] = -enc[1] & 0xFFFF;
        dec[50] = -enc[2] & 0xFFFF;
        dec[51] = inv(enc[3]);
        usesExpandedKey = true;
    }

    @Override
    protected void processBlock() {
        int[] z = mode == 3 || mode == 4 ? dec : enc;
        int x1 = word(0), x2 = word(2), x3 = word(4), x4 = word(6);
        for (int r = 0; r < 8; r++) {
            int o = 6 * r;
            x1 = mul(x1, z[o]);
            x2 = (x2 + z[o + 1]) & 0xFFFF;
            x3 = (x3 + z[o + 2]) & 0xFFFF;
            x4 = mul(x4, z[o + 3]);
            int t0 = mul(x1 ^ x3, z[o + 4]);
            int t1 = mul((t0 + (x2 ^ x4)) & 0xFFFF, z[o + 5]);
            t0 = (t0 + t1) & 0xFFFF;
            x1 ^= t1;
            x4 ^= t0;
            int t = x2 ^ t0;
            x2 = x3 ^ t1;
            x3 = t;
        }
        put(0, mul(x1, z[48]));
        put(2, (x3 + z[49]) & 0xFFFF);
        put(4, (x2 + z[50]) & 0xFFFF);
        put(6, mul(x4, z[51]));
    }

    // Product modulo 65537, with 0 standing for 65536.
    private static int mul(int a, int b) {
        long p = (long)(a == 0 ? 65536 : a) * (b == 0 ? 65536 : b) % 65537;
        return (int)(p & 0xFFFF);
    }

    // Multiplicative inverse modulo 65537.
    private static int inv(int a) {
        return java.math.BigInteger.valueOf(a == 0 ? 65536 : a).modInverse(java.math.BigInteger.valueOf(65537)).intValue() & 0xFFFF;
    }

    private int word(int i) {
        return (buffer[i] & 0xFF) << 8 | (buffer[i + 1] & 0xFF);
    }

    private void put(int i, int v) {
        buffer[i] = (byte)(v >>> 8);
        buffer[i + 1] = (byte)v;
    }
}
