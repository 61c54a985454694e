package RenraFen;

// SHAKE128 (FIPS 202) with a 32-byte output.
class Shake128Hash extends KeccakSponge {
    Shake128Hash() throws CryptoException {
        super(168, 32);
    }
}
