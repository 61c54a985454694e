/*
 * Wraps EdDSA key material (a curve code, raw public and private bytes, and a parameter name) and
 * builds the matching Java key objects from it. The constructor stores the raw fields first and
 * then calls setCurveName, which needs those fields already set. getKeySize reads the size from
 * the Java objects that setCurveName produced.
 */
package RenraFen;

import java.security.KeyFactory;

class EdDsaKey extends AbstractKeyHolder {
	public EdDsaKey() {}
	
	public EdDsaKey(int curve, byte[] publicKey, byte[] privateKey, String oid, String algorithm) {
		this.curve = curve;
		this.publicKey = publicKey;
		this.privateKey = privateKey;
		this.paramName = oid;
		setCurveName(algorithm);
	}
	
	@Override
	public int getKeySize() {
		// The public key takes precedence over the private key. The result is 0 when neither Java
		// key has been built, for example after the no-arg constructor.
		if (javaPublicKey != null) return ((EdDsaPublicKey)javaPublicKey).getKeySize();
		if (javaPrivateKey != null) return ((EdDsaPrivateKey)javaPrivateKey).getKeySize();
		return 0;
	}
	
	public void setCurveName(String curveName) throws CipherException {
		// At least one of the raw keys must be present before any Java key is built.
		if (privateKey == null && publicKey == null) 
			throw new CipherException("EdDsa key data contained no public or private values.");
		keyType = 4;
		EdDsaParameterSpec pSpec = new EdDsaParameterSpec(curve);
		try {
			// A non-empty curve name selects a provider KeyFactory that decodes X.509 and PKCS#8
			// specs. Otherwise the key objects are built directly from the raw bytes. Any failure
			// on either path becomes CipherException 280, and the original cause is not kept.
			if (!ByteUtils.isNullOrEmpty(curveName)) {		
				KeyFactory kf = getKeyFactory("EdDSA", curveName);
				if (publicKey != null)
					javaPublicKey = kf.generatePublic(new EdDsaX509KeySpec(publicKey, pSpec));
				if (privateKey != null)
					javaPrivateKey = kf.generatePrivate(new EdDsaPkcs8KeySpec(privateKey, pSpec));
			} else {
				if (publicKey != null)
					javaPublicKey = new EdDsaPublicKey(publicKey, pSpec);
				if (privateKey != null)
					javaPrivateKey = new EdDsaPrivateKey(privateKey, publicKey, paramName, pSpec);
			}			
		} catch (Exception e) {
			throw new CipherException(280, "Could not validate EdDSA key data.");
		}
	}

	
	public static String curveOid(int curve) {
		// Returns a fixed dotted identifier for curve codes 3 and 4, and an empty string for any
		// other code.
		if (curve == 3)
			return "1.3.101.112";
		if (curve == 4)
			return "1.3.101.113";
		return "";
	}
	
	public int curve;	
	public String paramName;
	public byte[] privateKey;
	public byte[] publicKey;
}
