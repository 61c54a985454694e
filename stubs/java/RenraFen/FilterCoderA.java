package RenraFen;

// Stand-in for the 7z filter coder component (BCJ, Delta; not in the first commit): it has no filter engine and refuses to run
class FilterCoderA extends CoderBase {
    FilterCoderA(boolean encoder, CoderInfo coderInfo) {
        super(coderInfo);
    }

    @Override
    public void run() throws CipherException {
        throw new CipherException(202, "The " + getCoderInfo().name + " filter is not available.");
    }
}
