package RenraFen;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;

// ElGamal signatures (SHA-256 of the message) over a JDK Diffie-Hellman group and key pair (x, y = g^x mod p).
class ElGamalAlgorithm extends AsymmetricAlgorithm {
    private SecureRandom random = new SecureRandom();

    public void generateKey(int bits) throws CryptoException {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("DH");
            g.initialize(bits);
            keyPair = g.generateKeyPair();
        } catch (Exception e) {
            throw new CryptoException("Could not generate ElGamal key: " + CipherException.describe(e));
        }
    }

    private static BigInteger hash(byte[] data) throws CryptoException {
        try {
            return new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(data));
        } catch (Exception e) {
            throw new CryptoException(e.getMessage());
        }
    }

    // Signature r || s, each as long as p.
    public byte[] sign(byte[] data) throws CryptoException {
        if (keyPair == null) {
            throw new CryptoException("No key pair set.");
        }
        DHPrivateKey key = (DHPrivateKey)keyPair.getPrivate();
        DHParameterSpec params = key.getParams();
        BigInteger p = params.getP();
        BigInteger pm1 = p.subtract(BigInteger.ONE);
        BigInteger k;
        do {
            k = new BigInteger(p.bitLength(), random).mod(pm1);
        } while (k.signum() == 0 || !k.gcd(pm1).equals(BigInteger.ONE));
        BigInteger r = params.getG().modPow(k, p);
        BigInteger s = hash(data).subtract(key.getX().multiply(r)).multiply(k.modInverse(pm1)).mod(pm1);
        int len = (p.bitLength() + 7) / 8;
        byte[] out = new byte[2 * len];
        put(r, out, 0, len);
        put(s, out, len, len);
        return out;
    }

    public boolean verify(byte[] data, byte[] signature) throws CryptoException {
        if (keyPair == null) {
            throw new CryptoException("No key pair set.");
        }
        DHPublicKey key = (DHPublicKey)keyPair.getPublic();
        BigInteger p = key.getParams().getP();
        int len = (p.bitLength() + 7) / 8;
        if (signature.length != 2 * len) {
            return false;
        }
        BigInteger r = new BigInteger(1, ByteUtils.copy(signature, 0, len));
        BigInteger s = new BigInteger(1, ByteUtils.copy(signature, len, len));
        if (r.signum() <= 0 || r.compareTo(p) >= 0) {
            return false;
        }
        BigInteger left = key.getParams().getG().modPow(hash(data), p);
        BigInteger right = key.getY().modPow(r, p).multiply(r.modPow(s, p)).mod(p);
        return left.equals(right);
    }

    private static void put(BigInteger v, byte[] out, int offset, int len) {
        byte[] b = v.toByteArray();
        int skip = b.length > len ? b.length - len : 0;
        System.arraycopy(b, skip, out, offset + len - (b.length - skip), b.length - skip);
    }
}
