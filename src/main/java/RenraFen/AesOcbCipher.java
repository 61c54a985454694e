package RenraFen;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// AES-OCB3 (RFC 7253) with a 1..15 byte nonce (the IV), a 16-byte tag and no associated data; AES run by the JDK.
class AesOcbCipher extends SymmetricAlgorithm {
    private Cipher enc;
    private Cipher dec;
    private boolean encrypt;
    private byte[] nonce;

    public void init(boolean encrypt, byte[] key, byte[] iv) throws CryptoException {
        if (iv == null || iv.length < 1 || iv.length > 15) {
            throw new CryptoException("OCB nonce must be 1 to 15 bytes long.");
        }
        try {
            enc = Cipher.getInstance("AES/ECB/NoPadding");
            enc.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            dec = Cipher.getInstance("AES/ECB/NoPadding");
            dec.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        } catch (Exception e) {
            throw new CryptoException("Could not initialize AES-OCB: " + CipherException.describe(e));
        }
        this.encrypt = encrypt;
        this.nonce = iv.clone();
    }

    public byte[] process(byte[] data) throws CryptoException {
        if (enc == null) {
            throw new CryptoException("Cipher is not initialized.");
        }
        try {
            byte[] text = data;
            if (!encrypt) {
                if (data.length < 16) {
                    throw new CryptoException("OCB data shorter than its tag.");
                }
                text = ByteUtils.copy(data, 0, data.length - 16);
            }
            byte[] lStar = enc.doFinal(new byte[16]);
            byte[] lDollar = twice(lStar);
            byte[] n = new byte[16];
            System.arraycopy(nonce, 0, n, 16 - nonce.length, nonce.length);
            n[15 - nonce.length] |= 1;
            int bottom = n[15] & 0x3F;
            n[15] &= (byte)0xC0;
            byte[] ktop = enc.doFinal(n);
            byte[] stretch = new byte[24];
            System.arraycopy(ktop, 0, stretch, 0, 16);
            for (int i = 0; i < 8; i++) {
                stretch[16 + i] = (byte)(ktop[i] ^ ktop[i + 1]);
            }
            byte[] offset = new byte[16];
            for (int i = 0; i < 16; i++) {
                int bit = 8 * i + bottom;
                int hi = (stretch[bit >> 3] & 0xFF) << (bit & 7);
                int lo = (bit & 7) == 0 ? 0 : (stretch[(bit >> 3) + 1] & 0xFF) >>> (8 - (bit & 7));
                offset[i] = (byte)(hi | lo);
            }
            byte[] checksum = new byte[16];
            byte[] out = new byte[text.length];
            int full = text.length / 16;
            for (int i = 1; i <= full; i++) {
                xor(offset, l(lDollar, Integer.numberOfTrailingZeros(i)));
                byte[] block = ByteUtils.copy(text, 16 * (i - 1), 16);
                xor(block, offset);
                block = encrypt ? enc.doFinal(block) : dec.doFinal(block);
                xor(block, offset);
                System.arraycopy(block, 0, out, 16 * (i - 1), 16);
                xor(checksum, encrypt ? ByteUtils.copy(text, 16 * (i - 1), 16) : block);
            }
            int rest = text.length - 16 * full;
            if (rest > 0) {
                xor(offset, lStar);
                byte[] pad = enc.doFinal(offset);
                byte[] last = new byte[16];
                for (int i = 0; i < rest; i++) {
                    out[16 * full + i] = (byte)(text[16 * full + i] ^ pad[i]);
                    last[i] = encrypt ? text[16 * full + i] : out[16 * full + i];
                }
                last[rest] = (byte)0x80;
                xor(checksum, last);
            }
            xor(checksum, offset);
            xor(checksum, lDollar);
            byte[] tag = enc.doFinal(checksum);
            if (encrypt) {
                byte[] sealed = new byte[out.length + 16];
                System.arraycopy(out, 0, sealed, 0, out.length);
                System.arraycopy(tag, 0, sealed, out.length, 16);
                return sealed;
            }
            if (!java.security.MessageDigest.isEqual(tag, ByteUtils.copy(data, data.length - 16, 16))) {
                throw new CryptoException("OCB tag check failed.");
            }
            return out;
        } catch (CryptoException e) {
            throw e;
        } catch (Exception e) {
            throw new CryptoException("AES-OCB failed: " + CipherException.describe(e));
        }
    }

    // L_i = double applied i + 1 times to L_$.
    private static byte[] l(byte[] lDollar, int i) {
        byte[] v = twice(lDollar);
        for (int k = 0; k < i; k++) {
            v = twice(v);
        }
        return v;
    }

    // Doubling in GF(2^128).
    private static byte[] twice(byte[] s) {
        byte[] d = new byte[16];
        for (int i = 0; i < 16; i++) {
            d[i] = (byte)((s[i] << 1) | (i < 15 ? (s[i + 1] & 0xFF) >>> 7 : 0));
        }
        if ((s[0] & 0x80) != 0) {
            d[15] ^= (byte)0x87;
        }
        return d;
    }

    private static void xor(byte[] a, byte[] b) {
        for (int i = 0; i < 16; i++) {
            a[i] ^= b[i];
        }
    }
}
