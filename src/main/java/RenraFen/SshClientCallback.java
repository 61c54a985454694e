package RenraFen;

// Events that the SSH file transfer component raises on SshClientAdapter.
public interface SshClientCallback {
    void onPrompt(String name, String instruction, String text, String detail, boolean[] flags, String[] prompts, boolean[] echoes, int[] codes, String[] responses);
    void onStatus(String text, int code);
    void onListEntry(String name, String owner, String group, String permissions, String date, int type, String path, String[] values, String link, int count);
    void onTransfer(int direction, String localFile, String remoteFile, String source, String target, String mode, int status, String text, long size, String detail, boolean[] cancel);
    void onError(int code, String description);
    void onLog(int level, String message, String type);
    void onData(int channel, byte[] data, int length, String text);
    void onServerKey(byte[] key, String fingerprint, String algorithm, String host, boolean[] accept);
    void onMessage(String message);
    void onCommand(int id, String[] values, String name, String type, String text, String detail);
    void onFileData(int id, String name, String path, String type, String text, String detail, long size, byte[] data);
}
