package RenraFen;

// Receiver of the data a stream encoder produces.
public interface EncodedDataListener {
    void onData(byte[] data, int offset, int length);
}
