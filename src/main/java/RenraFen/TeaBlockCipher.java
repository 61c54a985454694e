package RenraFen;

// TEA (variant 0) and XTEA (variant 1) cores on 8-byte blocks, big-endian words, 128-bit key.
class TeaBlockCipher extends BlockModeBase {
    private static final int DELTA = 0x9E3779B9;
    private int[] k = new int[4];
    private int variant;

    TeaBlockCipher(int variant, byte[] key, byte[] iv, int cipherMode, int padding, int direction) {
        super(iv, 8, 8, cipherMode, padding, direction);
        if (key == null || key.length != 16) {
            throw new CipherException(105, "TEA key must be 16 bytes long.");
        }
        for (int i = 0; i < 4; i++) {
            k[i] = ByteUtils.toInt(key, 4 * i, 4);
        }
        this.variant = variant;
        usesExpandedKey = true;
    }

    @Override
    protected void processBlock() {
        int v0 = ByteUtils.toInt(buffer, 0, 4);
        int v1 = ByteUtils.toInt(buffer, 4, 4);
        boolean decrypt = mode == 3 || mode == 4;
        if (variant == 0 && !decrypt) {
            int sum = 0;
            for (int i = 0; i < 32; i++) {
                sum += DELTA;
                v0 += ((v1 << 4) + k[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + k[1]);
                v1 += ((v0 << 4) + k[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + k[3]);
            }
        } else if (variant == 0) {
            int sum = DELTA << 5;
            for (int i = 0; i < 32; i++) {
                v1 -= ((v0 << 4) + k[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + k[3]);
                v0 -= ((v1 << 4) + k[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + k[1]);
                sum -= DELTA;
            }
        } else if (!decrypt) {
            int sum = 0;
            for (int i = 0; i < 32; i++) {
                v0 += (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ (sum + k[sum & 3]);
                sum += DELTA;
                v1 += (((v0 << 4) ^ (v0 >>> 5)) + v0) ^ (sum + k[(sum >>> 11) & 3]);
            }
        } else {
            int sum = DELTA * 32;
            for (int i = 0; i < 32; i++) {
                v1 -= (((v0 << 4) ^ (v0 >>> 5)) + v0) ^ (sum + k[(sum >>> 11) & 3]);
                sum -= DELTA;
                v0 -= (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ (sum + k[sum & 3]);
            }
        }
        CipherCore.putInt(v0, buffer, 0);
        CipherCore.putInt(v1, buffer, 4);
    }
}
