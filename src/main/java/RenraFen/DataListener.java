package RenraFen;

// Receiver of each block of data a stream encoder produces.
public interface DataListener {
    void onData(byte[] data, int offset, int length);
}
