package RenraFen;

import static org.junit.Assert.*;

import org.junit.Test;

public class CryptoTest {
    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte)Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xFF));
        }
        return sb.toString();
    }

    @Test
    public void blake2sGivesPublishedDigests() throws Exception {
        Blake2sDigest d = new Blake2sDigest();
        d.update("abc".getBytes("US-ASCII"));
        assertEquals("508c5e8c327c14e2e1a72ba34eeb452f37458b209ed63a294d999b4c86675982", hex(d.digest()));
        Blake2sDigest keyed = new Blake2sDigest(hex("000102030405060708090a0b0c0d0e0f101112131415161718191a1b1c1d1e1f"));
        assertEquals("48a8997da407876b3d79c0d92325ad3b89cbb754d86ab71aee047ad345fd2c49", hex(keyed.digest()));
        keyed.update(new byte[] {0});
        assertEquals("40d15fee7c328830166ac3f918650f807e7e01e177258cdc0a39b11f598066f1", hex(keyed.digest()));
    }

    @Test(expected = CryptoException.class)
    public void blake2sRefusesLongKey() throws Exception {
        new Blake2sDigest(new byte[33]);
    }

    @Test
    public void desCipherMatchesVectorAndDecryptsInCfb() {
        KeyScheduledCipher enc = new KeyScheduledCipher(hex("133457799bbcdff1"), null, BlockModeBase.ECB, 0, 0);
        assertEquals("85e813540f0ab405", hex(enc.process(hex("0123456789abcdef"))));
        byte[] iv = hex("1234567890abcdef");
        byte[] msg = "seventeen bytes!!".getBytes();
        byte[] ct = new KeyScheduledCipher(hex("133457799bbcdff1"), iv, BlockModeBase.CFB, 0, 0).process(msg);
        assertArrayEquals(msg, new KeyScheduledCipher(hex("133457799bbcdff1"), iv, BlockModeBase.CFB, 0, 1).process(ct));
    }

    @Test
    public void cast128MatchesRfc2144Vectors() {
        byte[] pt = hex("0123456789abcdef");
        AesCtrCipher c128 = new AesCtrCipher(hex("0123456712345678234567893456789a"), null, BlockModeBase.ECB, 0, 0);
        assertEquals("238b4fe5847e44b2", hex(c128.process(pt)));
        assertEquals("eb6a711a2c02271b", hex(new AesBlockCipher(hex("01234567123456782345"), null, BlockModeBase.ECB, 0, 0).process(pt)));
        assertEquals("7ac816d16e9b302e", hex(new AesBlockCipher(hex("0123456712"), null, BlockModeBase.ECB, 0, 0).process(pt)));
        byte[] iv = hex("0001020304050607");
        byte[] msg = "a message of some length".getBytes();
        byte[] ct = new AesCtrCipher(hex("0123456712345678234567893456789a"), iv, BlockModeBase.CBC, 1, 0).process(msg);
        assertEquals(32, ct.length);
        assertArrayEquals(msg, new AesCtrCipher(hex("0123456712345678234567893456789a"), iv, BlockModeBase.CBC, 1, 1).process(ct));
    }
}
