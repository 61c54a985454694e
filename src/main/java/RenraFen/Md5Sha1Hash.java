package RenraFen;

// MD5 and SHA-1 digests of the same data, concatenated (36 bytes, as TLS 1.0/1.1 signatures use).
class Md5Sha1Hash extends HashAlgorithm {
    private JdkHash md5 = new JdkHash("MD5");
    private JdkHash sha1 = new JdkHash("SHA-1");

    Md5Sha1Hash() throws CryptoException {
    }

    public void update(byte[] data, int offset, int length) {
        md5.update(data, offset, length);
        sha1.update(data, offset, length);
    }

    public byte[] digest() {
        byte[] a = md5.digest();
        byte[] b = sha1.digest();
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    public void reset() {
        md5.reset();
        sha1.reset();
    }

    public int getDigestSize() {
        return 36;
    }
}
