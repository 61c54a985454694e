package RenraFen;

// Callbacks of the XML parser engine: a tag at a nesting level, raw data, and a token with its details
public interface ParserCallback {
    void onTag(int level, String tag);

    void onData(byte[] data);

    void onToken(int position, String word1, int isToTag, String word2, String word3, String state, int width);
}
