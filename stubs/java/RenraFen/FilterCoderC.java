package RenraFen;

// Stand-in for the 7z AES-256 coder component (not in the first commit): it has no cipher engine and refuses to run
class FilterCoderC extends CoderBase {
    FilterCoderC(boolean encoder) {
        super(116459265L);
    }

    @Override
    public void run() throws CipherException {
        throw new CipherException(202, "The AES coder is not available.");
    }
}
