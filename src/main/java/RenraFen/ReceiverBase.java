package RenraFen;

// Events that the receiver component raises on DelegatingReceiver.
public interface ReceiverBase {
    void onCount(int count, boolean[] details);
    void onCode(int code);
    void onEntry(String key, int status, int type, String marker, boolean[] details);
    void onFlags(String[] keys, boolean[] details);
    void onBinary(byte[] entity, String source, long status, int type);
}
