package RenraFen;

// Listener of HttpClientRequest's (AS4 client) events.
public interface As4Listener {
    void onPair(String name, String value);
    void onQuad(String name, String schema, String reference, String charset);
    void onRecordBytes(String name, String schema, String charset, byte[] data);
    void onStatus(int code, String phrase);
    void onWarning(int level, String message);
    void onCount(int totalCount);
    void onMessage(int severity, String message);
    void onHeader(String problem, String message);
    void onRecord(String tag, String column, String caption, String value, String type, boolean label);
    void onCode(int type);
    void onData(int dataId, long offset, int length, byte[] data);
    void onArray(String tag, String[] values, String type, boolean[] flags);
}
