package RenraFen;

// Callbacks of the archive stream engine (and of its forwarder's listener): callback requests, identifiers, text data, contents and attachments
public interface CallbackListener {
    void onCallback(int callbackType, boolean[] isRichText);

    void onIdentifier(int id);

    void onTextData(String text, int contentType, int dataLength, String tags, boolean[] isRichText);

    void onContents(String[] contents, boolean[] isRichText);

    void onAttachment(byte[] content, String name, long time, int id);
}
