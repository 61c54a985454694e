package RenraFen;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPrivateKeySpec;

// EC private key (scalar S, with its public point when known); PKCS#8 encoding made by the JDK.
class EcPrivateKey implements ECPrivateKey {
    private BigInteger s;
    private BigInteger x;
    private BigInteger y;
    private ECParameterSpec params;
    private String algorithm;

    public EcPrivateKey(BigInteger s, BigInteger x, BigInteger y, ECParameterSpec params, String algorithm) {
        this.s = s;
        this.x = x;
        this.y = y;
        this.params = params;
        this.algorithm = algorithm;
    }

    public BigInteger getS() {
        return s;
    }

    public ECParameterSpec getParams() {
        return params;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getFormat() {
        return "PKCS#8";
    }

    public byte[] getEncoded() {
        try {
            return KeyFactory.getInstance("EC").generatePrivate(new ECPrivateKeySpec(s, params)).getEncoded();
        } catch (Exception e) {
            throw new CipherException(e, 280, "Could not encode EC private key.");
        }
    }
}
