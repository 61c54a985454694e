package RenraFen;

// Events that the SQL connection component raises on CallbackClient.
public interface ConnectionEvents {
    void onStatus(int code, String message);
    void onData(byte[] data);
    void onRecord(int id, String type, int level, String comment, String file, String function, int line);
}
