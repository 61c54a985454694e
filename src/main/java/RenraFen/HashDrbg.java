package RenraFen;

// Random number generator: the JDK DRBG (Hash_DRBG by default).
class HashDrbg extends JdkRandom {
    HashDrbg() throws CryptoException {
        super("DRBG", null);
    }
}
