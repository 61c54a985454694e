package RenraFen;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

// HMAC and PBKDF2 over the JDK's Mac, and AES-CCM (NIST SP 800-38C) over the JDK's AES block cipher.
class CryptoHelper {
    private Cipher aes;
    private boolean decrypt;
    private byte[] nonce;
    private int tagLength;
    private byte[] aad;

    // JDK name of a "HMACSHA512" / "HMACSHA3_512" style name.
    private static String macName(String name) {
        String n = name.toUpperCase().replace("-", "");
        if (n.startsWith("HMACSHA3_")) {
            return "HmacSHA3-" + n.substring(9);
        }
        return "Hmac" + n.substring(4);
    }

    public static byte[] hmac(String algorithm, byte[] key, byte[] data) throws Exception {
        Mac mac = Mac.getInstance(macName(algorithm));
        mac.init(new SecretKeySpec(key, mac.getAlgorithm()));
        return mac.doFinal(data);
    }

    // PBKDF2 (RFC 8018) with a raw byte password; keySize in bytes.
    public static byte[] pbkdf2(String algorithm, byte[] password, byte[] salt, int iterations, int keySize) throws Exception {
        Mac mac = Mac.getInstance(macName(algorithm));
        mac.init(new SecretKeySpec(password, mac.getAlgorithm()));
        int hashLength = mac.getMacLength();
        byte[] out = new byte[keySize];
        for (int block = 1, done = 0; done < keySize; block++, done += hashLength) {
            mac.update(salt);
            mac.update(new byte[] {(byte)(block >>> 24), (byte)(block >>> 16), (byte)(block >>> 8), (byte)block});
            byte[] u = mac.doFinal();
            byte[] t = u.clone();
            for (int i = 1; i < iterations; i++) {
                u = mac.doFinal(u);
                for (int j = 0; j < t.length; j++) {
                    t[j] ^= u[j];
                }
            }
            System.arraycopy(t, 0, out, done, Math.min(hashLength, keySize - done));
        }
        return out;
    }

    // Sets up a cipher; only "aes-ccm" is provided (mode and padding do not apply to it).
    public void init(String algorithm, byte[] key, byte[] iv, boolean decrypt, int mode, int padding) throws Exception {
        if (!"aes-ccm".equalsIgnoreCase(algorithm)) {
            throw new CipherException(202, "Unsupported cipher: " + algorithm);
        }
        aes = Cipher.getInstance("AES/ECB/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        this.decrypt = decrypt;
        this.nonce = iv;
    }

    public void initAead(byte[] nonce, int tagLength, byte[] aad) {
        if (nonce == null || nonce.length < 7 || nonce.length > 13) {
            throw new CipherException(203, "CCM nonce must be 7 to 13 bytes.");
        }
        if (tagLength < 4 || tagLength > 16 || tagLength % 2 != 0) {
            throw new CipherException(203, "Invalid CCM tag length: " + tagLength);
        }
        this.nonce = nonce;
        this.tagLength = tagLength;
        this.aad = aad == null ? new byte[0] : aad;
    }

    // Encrypts (appending the tag) or decrypts (checking the trailing tag) the whole input.
    public byte[] doFinal(byte[] data, int offset, int length, boolean last) throws Exception {
        byte[] input = ByteUtils.copy(data, offset, length);
        byte[] text;
        if (decrypt) {
            if (input.length < tagLength) {
                throw new CipherException(204, "CCM data shorter than its tag.");
            }
            text = ctr(ByteUtils.copy(input, 0, input.length - tagLength));
            byte[] tag = mac(text);
            byte[] given = ByteUtils.copy(input, input.length - tagLength, tagLength);
            if (!java.security.MessageDigest.isEqual(tag, given)) {
                throw new CipherException(205, "CCM tag check failed.");
            }
            return text;
        }
        text = ctr(input);
        byte[] tag = mac(input);
        byte[] out = new byte[text.length + tagLength];
        System.arraycopy(text, 0, out, 0, text.length);
        System.arraycopy(tag, 0, out, text.length, tagLength);
        return out;
    }

    private byte[] counterBlock(int index) {
        int l = 15 - nonce.length;
        byte[] a = new byte[16];
        a[0] = (byte)(l - 1);
        System.arraycopy(nonce, 0, a, 1, nonce.length);
        for (int i = 0; i < l && i < 4; i++) {
            a[15 - i] = (byte)(index >>> (8 * i));
        }
        return a;
    }

    private byte[] ctr(byte[] input) throws Exception {
        byte[] out = new byte[input.length];
        for (int off = 0, i = 1; off < input.length; off += 16, i++) {
            byte[] s = aes.doFinal(counterBlock(i));
            for (int j = 0; j < 16 && off + j < input.length; j++) {
                out[off + j] = (byte)(input[off + j] ^ s[j]);
            }
        }
        return out;
    }

    // CBC-MAC of B0, the associated data and the plain text, masked with S0.
    private byte[] mac(byte[] plain) throws Exception {
        int l = 15 - nonce.length;
        java.io.ByteArrayOutputStream blocks = new java.io.ByteArrayOutputStream();
        byte[] b0 = new byte[16];
        b0[0] = (byte)((aad.length > 0 ? 0x40 : 0) | (((tagLength - 2) / 2) << 3) | (l - 1));
        System.arraycopy(nonce, 0, b0, 1, nonce.length);
        for (int i = 0; i < l && i < 4; i++) {
            b0[15 - i] = (byte)(plain.length >>> (8 * i));
        }
        blocks.write(b0, 0, 16);
        if (aad.length > 0) {
            blocks.write(aad.length >>> 8);
            blocks.write(aad.length);
            blocks.write(aad, 0, aad.length);
            pad(blocks);
        }
        blocks.write(plain, 0, plain.length);
        pad(blocks);
        byte[] all = blocks.toByteArray();
        byte[] x = new byte[16];
        for (int off = 0; off < all.length; off += 16) {
            for (int j = 0; j < 16; j++) {
                x[j] ^= all[off + j];
            }
            x = aes.doFinal(x);
        }
        byte[] s0 = aes.doFinal(counterBlock(0));
        byte[] tag = new byte[tagLength];
        for (int j = 0; j < tagLength; j++) {
            tag[j] = (byte)(x[j] ^ s0[j]);
        }
        return tag;
    }

    private static void pad(java.io.ByteArrayOutputStream blocks) {
        while (blocks.size() % 16 != 0) {
            blocks.write(0);
        }
    }
}
