package RenraFen;

// Stand-in for the 7z LZMA coder component (not in the first commit): it has no LZMA engine and refuses to run
class EncoderVariantA extends CoderBase {
    EncoderVariantA() {
        super(196865L);
    }

    @Override
    public void run() throws CipherException {
        throw new CipherException(202, "The LZMA coder is not available.");
    }
}
