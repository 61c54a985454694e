package RenraFen;

// MD4 hash (RFC 1320).
class Md4Hash extends LittleEndianHash {
    private static final int[] R2 = {0, 4, 8, 12, 1, 5, 9, 13, 2, 6, 10, 14, 3, 7, 11, 15};
    private static final int[] R3 = {0, 8, 4, 12, 2, 10, 6, 14, 1, 9, 5, 13, 3, 11, 7, 15};

    protected int[] initialState() {
        return new int[] {0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476};
    }

    protected void processBlock(int[] x) {
        int[] v = state.clone();
        int[] s1 = {3, 7, 11, 19};
        int[] s2 = {3, 5, 9, 13};
        int[] s3 = {3, 9, 11, 15};
        for (int i = 0; i < 16; i++) {
            int a = (16 - i) & 3;
            int b = v[(a + 1) & 3], c = v[(a + 2) & 3], d = v[(a + 3) & 3];
            v[a] = Integer.rotateLeft(v[a] + ((b & c) | (~b & d)) + x[i], s1[i & 3]);
        }
        for (int i = 0; i < 16; i++) {
            int a = (16 - i) & 3;
            int b = v[(a + 1) & 3], c = v[(a + 2) & 3], d = v[(a + 3) & 3];
            v[a] = Integer.rotateLeft(v[a] + ((b & c) | (b & d) | (c & d)) + x[R2[i]] + 0x5A827999, s2[i & 3]);
        }
        for (int i = 0; i < 16; i++) {
            int a = (16 - i) & 3;
            int b = v[(a + 1) & 3], c = v[(a + 2) & 3], d = v[(a + 3) & 3];
            v[a] = Integer.rotateLeft(v[a] + (b ^ c ^ d) + x[R3[i]] + 0x6ED9EBA1, s3[i & 3]);
        }
        for (int i = 0; i < 4; i++) {
            state[i] += v[i];
        }
    }
}
