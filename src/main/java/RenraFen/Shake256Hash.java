package RenraFen;

// SHAKE256 (FIPS 202) with a 64-byte output.
class Shake256Hash extends KeccakSponge {
    Shake256Hash() throws CryptoException {
        super(136, 64);
    }
}
