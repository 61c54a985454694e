package RenraFen;

// Receives the bytes an encoder produces
interface DataReceiver {
    void receive(byte[] data, int pos, int len);
}
