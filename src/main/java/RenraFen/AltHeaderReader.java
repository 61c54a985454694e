package RenraFen;

// Raw deflate data has no header: complete from the start
class AltHeaderReader extends HeaderReader {
    @Override
    public boolean isComplete() {
        return true;
    }
}
