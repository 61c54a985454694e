package RenraFen;

// Stand-in for the 7z LZMA2 coder component (not in the first commit): it has no LZMA2 engine and refuses to run
class DecoderVariantB extends CoderBase {
    DecoderVariantB() {
        super(33L);
    }

    @Override
    public void run() throws CipherException {
        throw new CipherException(202, "The LZMA2 coder is not available.");
    }
}
