package RenraFen;

// Events that the SSH connection component raises on SshConfigAdapter.
public interface SshConfigCallback {
    void onStatus(int code, String text);
    void onWarning(int code, String text);
    void onError(int code, String text);
    void onLog(int level, String message, String type);
    void onList(String[] values);
    void onEntry(String name, String type, String path, String[] ids, boolean selected);
    void onServerKey(byte[] key, String host, String algorithm, String fingerprint, String type, String text, boolean[] accept);
    void onMessage(String message);
    void onInput(byte[] data);
    void onOutput(byte[] data);
}
