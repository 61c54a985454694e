package RenraFen;

// Listener of an event forwarder: the parser's tags, data and tokens
public interface ParseListener {
    void tagParsed(int level, String tag);

    void dataReceived(byte[] data);

    void tokenParsed(int position, String word1, int isToTag, String word2, String word3, String state, int width);
}
