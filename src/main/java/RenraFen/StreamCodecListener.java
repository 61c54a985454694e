package RenraFen;

// Listener of the compression codec: data encoded, data decoded, and component events
interface StreamCodecListener {
    void onEncoded(byte[] data);

    void onDecoded(byte[] data);

    void onEvent(int event, String info);
}
