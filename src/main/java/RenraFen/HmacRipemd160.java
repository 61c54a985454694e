package RenraFen;

// HMAC (RFC 2104) over RIPEMD-160.
class HmacRipemd160 extends KeyedHashAlgorithm {
    private Ripemd160Hash inner = new Ripemd160Hash();
    private Ripemd160Hash outer = new Ripemd160Hash();
    private byte[] innerPad;
    private byte[] outerPad;

    public void setKey(byte[] key) throws CryptoException {
        byte[] k = key.length > 64 ? new Ripemd160Hash().computeHash(key) : key;
        innerPad = new byte[64];
        outerPad = new byte[64];
        for (int i = 0; i < 64; i++) {
            byte b = i < k.length ? k[i] : 0;
            innerPad[i] = (byte)(b ^ 0x36);
            outerPad[i] = (byte)(b ^ 0x5c);
        }
        inner.reset();
        inner.update(innerPad);
    }

    public void update(byte[] data, int offset, int length) {
        if (innerPad == null) {
            throw new CipherException(106, "HMAC key is not set.");
        }
        inner.update(data, offset, length);
    }

    public byte[] digest() {
        byte[] h = inner.digest();
        inner.update(innerPad);
        outer.update(outerPad);
        outer.update(h);
        return outer.digest();
    }

    public int getMacSize() {
        return 20;
    }
}
