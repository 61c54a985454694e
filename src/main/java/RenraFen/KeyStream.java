package RenraFen;

// PKWARE traditional (ZipCrypto) key stream: three keys updated by each plain byte
class KeyStream {
    private static final int[] CRC_TABLE = new int[256];

    static {
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? 0xedb88320 ^ (c >>> 1) : c >>> 1;
            }
            CRC_TABLE[n] = c;
        }
    }

    private int key0 = 305419896;
    private int key1 = 591751049;
    private int key2 = 878082192;

    KeyStream(byte[] password) {
        for (byte b : password) {
            update(b);
        }
    }

    private static int crc(int crc, int b) {
        return CRC_TABLE[(crc ^ b) & 0xff] ^ (crc >>> 8);
    }

    public byte nextByte() {
        int temp = (key2 | 2) & 0xffff;
        return (byte) ((temp * (temp ^ 1)) >>> 8);
    }

    public void update(byte plain) {
        key0 = crc(key0, plain);
        key1 = (key1 + (key0 & 0xff)) * 134775813 + 1;
        key2 = crc(key2, key1 >>> 24);
    }
}
