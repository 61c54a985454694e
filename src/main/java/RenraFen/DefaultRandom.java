package RenraFen;

// Random number generator: the JDK default SecureRandom.
class DefaultRandom extends JdkRandom {
    DefaultRandom() throws CryptoException {
        super(null, null);
    }
}
