package RenraFen;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.spec.ECFieldFp;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;

// Domain parameters of a prime-field curve as big-endian bytes; named curves come from the JDK.
class CurveParameters {
    public byte[] prime;
    public byte[] coefficientA;
    public byte[] coefficientB;
    public byte[] generatorX;
    public byte[] generatorY;
    public byte[] order;
    public byte[] seed;
    public int cofactor = 1;

    public CurveParameters(byte[] prime, byte[] a, byte[] b, byte[] gx, byte[] gy, byte[] order, byte[] seed) {
        this.prime = prime;
        this.coefficientA = a;
        this.coefficientB = b;
        this.generatorX = gx;
        this.generatorY = gy;
        this.order = order;
        this.seed = seed;
    }

    // Parameters of a JDK named curve (e.g. "secp256r1"), or null when the JDK does not know it.
    static CurveParameters lookup(String name) {
        try {
            AlgorithmParameters ap = AlgorithmParameters.getInstance("EC");
            ap.init(new ECGenParameterSpec(name));
            ECParameterSpec s = ap.getParameterSpec(ECParameterSpec.class);
            CurveParameters p = new CurveParameters(((ECFieldFp)s.getCurve().getField()).getP().toByteArray(),
                s.getCurve().getA().toByteArray(), s.getCurve().getB().toByteArray(), s.getGenerator().getAffineX().toByteArray(),
                s.getGenerator().getAffineY().toByteArray(), s.getOrder().toByteArray(), s.getCurve().getSeed());
            p.cofactor = s.getCofactor();
            return p;
        } catch (Exception e) {
            return null;
        }
    }

    // Text key of p, a, b, G and n that equal curves share.
    public String getKey() {
        StringBuilder sb = new StringBuilder();
        for (byte[] v : new byte[][] {prime, coefficientA, coefficientB, generatorX, generatorY, order}) {
            sb.append(new BigInteger(1, v).toString(16)).append(':');
        }
        return sb.toString();
    }
}
