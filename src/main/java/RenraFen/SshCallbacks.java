package RenraFen;

// Events that the SSH shell component raises on SshClient.
public interface SshCallbacks {
    void onInfo(int errorNumber, String message);
    void onWarn(int errorNumber, String message);
    void onError(int errorNumber, String message);
    void onErrorDetail(int errorType, String xFunction, String message);
    void onFileList(String[] serverFileList);
    void onDirectory(String owner, String group, String name, String[] members, boolean isOnline);
    void onBlock(byte[] bytes, String replaceToFileName, String operation, String errorMessage, String hash, String fingerprint, boolean[] cancel);
    void onText(String text);
    void onData(byte[] text);
    void onExtraData(byte[] data);
}
