package RenraFen;

// Events that the session component raises on DelegatingSession.
public interface SessionListener {
    void onStatus(int code, String message);
    void onFieldText(String tag, int columnIndex, String value);
    void onWarning(int code, String message);
    void onCode(int code);
    void onMessage(int severity, String message);
    void onPair(String name, String value);
    void onTriple(int index, String name, String value);
    void onFlags(String name, boolean[] flags);
    void onRecord(String table, String key, String context, String name, String value, boolean known);
    void onBinary(byte[] value, String vendor, String intent, String purpose, boolean[] usage);
    void onText(String tag);
    void onCount(int count);
    void onEntry(String value, int severity, String message);
    void onData(int commandId, long offset, int length, byte[] data);
}
