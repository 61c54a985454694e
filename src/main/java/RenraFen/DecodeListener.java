package RenraFen;

// Receiver of the blocks, trailer and events of a stream decoder.
public interface DecodeListener {
    void onBlock(byte[] block);

    void onTrailer(byte[] trailer);

    void onEvent(int id, String data);
}
