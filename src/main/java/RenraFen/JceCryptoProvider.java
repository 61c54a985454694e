package RenraFen;

import java.security.Provider;
import java.security.Security;
import java.util.List;
import java.util.Vector;

// Crypto provider over JCE algorithms by their JCE names, from all installed JCE providers or from one named provider.
class JceCryptoProvider extends CryptoProvider {
    protected String provider = null;

    public String getName() {
        return provider == null ? "JCE" : provider;
    }

    // Lower-case names of the digests, MACs, ciphers, signatures, key-pair generators and random generators offered.
    public List getNames() throws AlgorithmNotFoundException {
        Provider[] providers = provider == null ? Security.getProviders() : new Provider[] {Security.getProvider(provider)};
        if (providers.length == 0 || providers[0] == null) {
            throw new AlgorithmNotFoundException("JCE provider \"" + provider + "\" is not installed.");
        }
        Vector names = new Vector();
        for (Provider p : providers) {
            for (Provider.Service s : p.getServices()) {
                String type = s.getType();
                String name = s.getAlgorithm().toLowerCase();
                if (("MessageDigest".equals(type) || "Mac".equals(type) || "Cipher".equals(type) || "Signature".equals(type)
                        || "KeyPairGenerator".equals(type) || "SecureRandom".equals(type)) && !names.contains(name)) {
                    names.add(name);
                }
            }
        }
        return names;
    }

    // "RSA", "DSA", "EC" sign with SHA-256; a name such as "SHA384withECDSA" is used as the signature.
    public AsymmetricAlgorithm getSigner(String name) throws AlgorithmNotFoundException {
        int with = name.toLowerCase().indexOf("with");
        String key = with < 0 ? name : name.substring(with + 4);
        if (key.equalsIgnoreCase("ECDSA")) {
            key = "EC";
        }
        String signature = with < 0 ? "SHA256with" + (key.equalsIgnoreCase("EC") ? "ECDSA" : key) : name;
        return new JdkAsymmetric(key, signature, provider);
    }

    public HashAlgorithm getKeyFactory(String name) throws AlgorithmNotFoundException {
        return new JdkHash(name, provider);
    }

    public KeyedHashAlgorithm getCipher(String name) throws AlgorithmNotFoundException {
        return new JdkHmac(name, provider);
    }

    public RandomNumberGenerator getDigest(String name) throws AlgorithmNotFoundException {
        return new JdkRandom(name, provider);
    }

    // A bare name ("AES") runs CBC or ECB with PKCS#5 padding; a full transformation is used as given.
    public SymmetricAlgorithm getMac(String name) throws AlgorithmNotFoundException {
        int slash = name.indexOf('/');
        return new JdkSymmetric(slash < 0 ? name : name.substring(0, slash), name, slash < 0, provider);
    }
}
