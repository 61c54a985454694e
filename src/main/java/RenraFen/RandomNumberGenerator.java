package RenraFen;

// Base of random number generators.
abstract class RandomNumberGenerator {
    public abstract void nextBytes(byte[] out);

    public byte[] getBytes(int count) {
        byte[] out = new byte[count];
        nextBytes(out);
        return out;
    }
}
