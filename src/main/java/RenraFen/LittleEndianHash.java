package RenraFen;

// Base of the MD4-family hashes: 64-byte blocks of 16 little-endian words, length-padded, little-endian digest.
abstract class LittleEndianHash extends HashAlgorithm {
    protected int[] state;
    private byte[] block = new byte[64];
    private int filled;
    private long length;

    protected abstract int[] initialState();

    protected abstract void processBlock(int[] x);

    LittleEndianHash() {
        reset();
    }

    public void reset() {
        state = initialState();
        filled = 0;
        length = 0;
    }

    public int getDigestSize() {
        return state.length * 4;
    }

    public void update(byte[] data, int offset, int count) {
        for (int i = 0; i < count; i++) {
            block[filled++] = data[offset + i];
            if (filled == 64) {
                compress();
            }
        }
        length += count;
    }

    public byte[] digest() {
        long bits = length << 3;
        update(new byte[] {(byte)0x80}, 0, 1);
        while (filled != 56) {
            update(new byte[1], 0, 1);
        }
        for (int i = 0; i < 8; i++) {
            block[56 + i] = (byte)(bits >>> (8 * i));
        }
        compress();
        byte[] out = new byte[state.length * 4];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte)(state[i >> 2] >>> (8 * (i & 3)));
        }
        reset();
        return out;
    }

    private void compress() {
        int[] x = new int[16];
        for (int i = 0; i < 16; i++) {
            x[i] = (block[4 * i] & 0xFF) | (block[4 * i + 1] & 0xFF) << 8 | (block[4 * i + 2] & 0xFF) << 16 | (block[4 * i + 3] & 0xFF) << 24;
        }
        processBlock(x);
        filled = 0;
    }
}
