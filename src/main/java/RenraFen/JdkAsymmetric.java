package RenraFen;

import java.security.KeyPairGenerator;
import java.security.Signature;

// Public-key algorithm run by JDK (JCE) key-pair generators and signatures.
class JdkAsymmetric extends AsymmetricAlgorithm {
    private String keyAlgorithm;
    private String signatureAlgorithm;
    private String provider;

    JdkAsymmetric(String keyAlgorithm, String signatureAlgorithm, String provider) {
        this.keyAlgorithm = keyAlgorithm;
        this.signatureAlgorithm = signatureAlgorithm;
        this.provider = provider;
    }

    public void generateKey(int bits) throws CryptoException {
        try {
            KeyPairGenerator g = provider == null ? KeyPairGenerator.getInstance(keyAlgorithm) : KeyPairGenerator.getInstance(keyAlgorithm, provider);
            g.initialize(bits);
            keyPair = g.generateKeyPair();
        } catch (Exception e) {
            throw new CryptoException("Could not generate " + keyAlgorithm + " key: " + CipherException.describe(e));
        }
    }

    private Signature signature() throws Exception {
        if (keyPair == null) {
            throw new CryptoException("No key pair set.");
        }
        return provider == null ? Signature.getInstance(signatureAlgorithm) : Signature.getInstance(signatureAlgorithm, provider);
    }

    public byte[] sign(byte[] data) throws CryptoException {
        try {
            Signature s = signature();
            s.initSign(keyPair.getPrivate());
            s.update(data);
            return s.sign();
        } catch (CryptoException e) {
            throw e;
        } catch (Exception e) {
            throw new CryptoException("Could not sign: " + CipherException.describe(e));
        }
    }

    public boolean verify(byte[] data, byte[] signature) throws CryptoException {
        try {
            Signature s = signature();
            s.initVerify(keyPair.getPublic());
            s.update(data);
            return s.verify(signature);
        } catch (CryptoException e) {
            throw e;
        } catch (Exception e) {
            throw new CryptoException("Could not verify: " + CipherException.describe(e));
        }
    }
}
