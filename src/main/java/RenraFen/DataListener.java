package RenraFen;

// Listener given each block of encoded data
interface DataListener {
    void onData(byte[] data, int offset, int length);
}
