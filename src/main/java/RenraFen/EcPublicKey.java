package RenraFen;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;

// EC public key (point W on a curve); X.509 encoding made by the JDK.
class EcPublicKey implements ECPublicKey {
    private ECPoint w;
    private ECParameterSpec params;
    private String algorithm;

    public EcPublicKey(BigInteger x, BigInteger y, ECParameterSpec params, String algorithm) {
        this.w = new ECPoint(x, y);
        this.params = params;
        this.algorithm = algorithm;
    }

    public ECPoint getW() {
        return w;
    }

    public ECParameterSpec getParams() {
        return params;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getFormat() {
        return "X.509";
    }

    public byte[] getEncoded() {
        try {
            return KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(w, params)).getEncoded();
        } catch (Exception e) {
            throw new CipherException(e, 280, "Could not encode EC public key.");
        }
    }
}
