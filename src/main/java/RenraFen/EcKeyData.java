package RenraFen;

import java.math.BigInteger;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

class EcKeyData extends AbstractKeyHolder {
   public BigInteger publicX = null;
   public BigInteger publicY = null;
   public BigInteger privateKey = null;
   /**
    * -1 means no curve is set: validate rejects it, and getKeySize then reports 0.
    */
   public int curveId = -1;

   public EcKeyData() {
      this.keyType = 3;
   }

   /**
    * Needs a curve id plus either both public coordinates or a private value. Any exception while
    * building the keys is replaced by error 280 with a fixed message. The data argument is not
    * read.
    */
   public void validate(String data) throws CipherException {
      if (this.curveId == -1) {
         throw new CipherException(280, "EC key data contained no EC parameter.");
      } else if (this.publicX != null && this.publicY != null || this.privateKey != null) {
         try {
            String algorithm = EcCurves.getAlgorithmName(this.curveId);
            ECParameterSpec spec = getSpec(this.curveId);
            if (this.publicX != null && this.publicY != null) {
               this.javaPublicKey = new EcPublicKey(this.publicX, this.publicY, spec, algorithm);
            }

            if (this.privateKey != null) {
               // The private key object also receives the public coordinates, which are null when
               // only the private value was given.
               this.javaPrivateKey = new EcPrivateKey(this.privateKey, this.publicX, this.publicY, spec, algorithm);
            }

         } catch (Exception e) {
            throw new CipherException(280, "Could not validate EC key data.");
         }
      } else {
         throw new CipherException(280, "EC key data contained no public or private values.");
      }
   }

   public int getKeySize() {
      return this.curveId != -1 ? EcCurves.getKeySize(this.curveId) : 0;
   }

   /**
    * Unchecked wrapper over buildSpec: the checked CryptoException is rethrown as CipherException
    * 280 with the same message.
    */
   public static ECParameterSpec getSpec(int curveId) {
      try {
         return buildSpec(curveId);
      } catch (CryptoException e) {
         throw new CipherException(280, e.getMessage());
      }
   }

   /**
    * Maps the id to a parameter name, looks up the stored byte arrays and builds a prime-field
    * curve with no seed. Signum 1 makes each array read as a non-negative big-endian magnitude, so
    * a leading high bit does not make the number negative.
    */
   public static ECParameterSpec buildSpec(int curveId) throws CryptoException {
      String parameterName = EcCurves.getParameterName(curveId);
      CurveParameters parameters = CurveParameters.lookup(parameterName);
      if (parameters == null) {
         throw new CryptoException("Error decoding key: Unsupported EC curve.");
      } else {
         EllipticCurve curve = new EllipticCurve(new ECFieldFp(new BigInteger(1, parameters.prime)), new BigInteger(1, parameters.coefficientA), new BigInteger(1, parameters.coefficientB), (byte[])null);
         return new ECParameterSpec(curve, new ECPoint(new BigInteger(1, parameters.generatorX), new BigInteger(1, parameters.generatorY)), new BigInteger(1, parameters.order), parameters.cofactor);
      }
   }

   public static int curveIdOf(String name) {
      return EcCurves.getCurveId(name);
   }

   /**
    * Ids 0, 1 and 2 resolve to fixed names here and -1 gives null; every other id is passed on to
    * EcCurves.
    */
   public static String curveName(int curveId) {
      if (curveId == -1) {
         return null;
      } else if (curveId == 0) {
         return "nistp256";
      } else if (curveId == 1) {
         return "nistp384";
      } else if (curveId == 2) {
         return "nistp521";
      } else {
         return EcCurves.getCurveName(curveId);
      }
   }

   /**
    * Reverses buildSpec: it re-encodes the spec's prime, coefficients, generator, order and seed
    * into a CurveParameters and looks up the id by its key. The cofactor is not part of the
    * lookup. The cast means a spec over a non-prime field throws ClassCastException.
    */
   public static int curveIdFromSpec(ECParameterSpec spec) {
      if (spec == null) {
         return -1;
      } else {
         ECFieldFp field = (ECFieldFp)spec.getCurve().getField();
         CurveParameters parameters = new CurveParameters(toBytes(field.getP()), toBytes(spec.getCurve().getA()), toBytes(spec.getCurve().getB()), toBytes(spec.getGenerator().getAffineX()), toBytes(spec.getGenerator().getAffineY()), toBytes(spec.getOrder()), spec.getCurve().getSeed());
         return EcCurves.findCurveId(parameters.getKey());
      }
   }

   /**
    * toByteArray gives the minimal two's-complement form, so a value whose top bit is set gains a
    * leading zero byte; for example, 255 becomes {0x00, 0xFF}.
    */
   protected static byte[] toBytes(BigInteger value) {
      return value == null ? null : value.toByteArray();
   }
}
