package RenraFen;

import java.util.List;

/**
 * This class provides access to the underlying crypto engine.
 */
abstract class CryptoProvider
{

    /**
     * The built-in provider is the default until setDefault or setProvider replaces it.
     */
    private static CryptoProvider defaultProvider =
            new DefaultCryptoProvider();

    /**
     * Use JCE provider as default provider.
     * 
     * @param aUseJce A value of true indicates to use JCE as default provider,
     *            otherwise uses built-in provider.
     */
    public static void setDefault(boolean aUseJce)
    {
        // 2 selects JCE; 1 falls through to the built-in provider in create.
        setProvider(create(aUseJce ? 2
                                          : 1));
    }

    /**
     * Test if default crypto provider is JCE.
     * 
     * @return A value of true indicates use JCE as default provider.
     */
    public static boolean isJceProvider()
    {
        // True only when the current default is a JceCryptoProvider; a named or custom provider
        // reports false.
        return (defaultProvider instanceof JceCryptoProvider);
    }

    /**
     * Sets default crypto provider.
     */
    public static void setProvider(Object aProvider)
    {
        // Accepts a provider instance or a provider name. Any other type, including null, leaves
        // the default unchanged.
        if (aProvider instanceof CryptoProvider)
        {
            defaultProvider = (CryptoProvider)aProvider;
        }
        else if (aProvider instanceof String)
        {
            String providerName = (String)aProvider;
            // An empty name, or the name compared here ignoring case, restores the built-in
            // provider.
            if (providerName == null || providerName.length() == 0 || 
                    ByteUtils.equalsIgnoreCase(providerName, "/n software Default Crypto Provider"))
            {
                defaultProvider = new DefaultCryptoProvider();
            }
            else
            {
                // Any other name builds a NamedCryptoProvider. A construction failure is rethrown
                // as CipherException with code 0xca, and the previous default stays in place.
                try {
                    defaultProvider = new NamedCryptoProvider(providerName);
                }
                catch (Exception e) {
                    throw new CipherException(e, 0xca,
                                                      "Could not set default crypto provider: " +
                                                      CipherException.describe(e));
                }
            }
        }
    }

    /**
     * Returns default crypto provider.
     */
    public static CryptoProvider getProvider()
    {
        return defaultProvider;
    }

    /** Create */
    public static CryptoProvider create(int aType)
    {
        // 2 gives JCE, 3 gives the custom provider, and any other value gives the built-in
        // provider.
        if (2 == aType)
        {
            return new JceCryptoProvider();
        }
        else if (3 == aType)
        {
            return new CustomCryptoProvider();
        }
        return new DefaultCryptoProvider();
    }

    /**
     * Searches the given list for a name.
     */
    private boolean containsName(List list, String aName)
    {
        // Names are matched with AlgorithmNames.matches rather than plain equality; every list
        // entry must be a String.
        for (int i = 0; i < list.size(); i++)
        {
            if (AlgorithmNames.matches(aName, (String)list.get(i)))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if a cryptographic algorithm is available.
     * 
     * @return True if the specified algorithm is supported; false otherwise.
     */
    public boolean hasAlgorithm(String aName)
    {
        // Any failure to list names, including AlgorithmNotFoundException, is reported as
        // unsupported instead of being thrown.
        try
        {
            return containsName(getNames(), aName);
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Returns the name of the current crypto provider.
     */
    public abstract String getName();

    /**
     * Returns list of supported algorithm names.
     */
    public abstract List getNames()
        throws AlgorithmNotFoundException;

    // //////////////////////////////////////////////////////////////////////////
    // factory methods
    // //////////////////////////////////////////////////////////////////////////
    /**
     * Returns a new instance of a signature engine.
     * 
     * @param algorithm The algorithm name of the requested Signer.
     * @return A instance of a Signer engine.
     * @throws AlgorithmNotFoundException Provider does not implement the specified algorithm.
     */
    public abstract AsymmetricAlgorithm getSigner(String algorithm)
        throws AlgorithmNotFoundException;

    /**
     * Returns a new instance of a key factory.
     * 
     * @param algorithm algorithm name of the requested key factory.
     * @return A instance of a key factory.
     * @throws AlgorithmNotFoundException Provider does not implement the specified algorithm.
     */
    public abstract HashAlgorithm getKeyFactory(String algorithm)
        throws AlgorithmNotFoundException;

    /**
     * Returns a new instance of a cipher engine.
     * 
     * @param algorithm algorithm name of the requested content cipher.
     * @return A new instance of a cipher engine.
     * @throws AlgorithmNotFoundException Provider does not implement the specified algorithm.
     */
    public abstract KeyedHashAlgorithm getCipher(String algorithm)
        throws AlgorithmNotFoundException;

    /**
     * Returns a new instance of a standard cryptographic algorithm for creating
     * and verifying hashes (message digests).
     * 
     * @param algorithm name of the requested algorithm.
     * @return The specified algorithm.
     * @throws AlgorithmNotFoundException Provider does not implement the specified algorithm.
     */
    public abstract RandomNumberGenerator getDigest(String algorithm)
        throws AlgorithmNotFoundException;

    /**
     * Returns a new instance of a message authentication code.
     * 
     * @param algorithm name of the requested algorithm.
     * @return The specified algorithm.
     * @throws AlgorithmNotFoundException Provider does not implement the specified algorithm.
     */
    public abstract SymmetricAlgorithm getMac(String algorithm)
        throws AlgorithmNotFoundException;

}
