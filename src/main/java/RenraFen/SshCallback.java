package RenraFen;

// Events that the SSH session component raises on SshSession.
public interface SshCallback {
    void onEvent(int eventId, String eventName);
    void onKeyEvent(String code, int keySize, String info);
    void onChannelEvent(int code, String name);
    void onStateEvent(int code, String name);
    void onDetailEvent(int code, String name, String description);
    void onMetadata(String algorithm, int clientToServerCipher, int serverToClientCipher, int clientToServerMac, int serverToClientMac, int clientToServerCompression, int serverToClientCompression, boolean[] extra);
    void onText(String text);
    void onData(String name, byte[] data, boolean canReply);
    void onDebug(String text);
    void onWarning(String text);
    void onAuthEvent(String sessionInfo, String name, String prompt, int promptCount, String extra, int loopCount, boolean[] booleans);
    void onPrompt(String text);
    void onKeyData(String publicKey, String privateKey, byte[] fingerprint, boolean[] booleans);
    void onRequest(String text, String sigType, byte[] signature);
    void onNames(String[] names);
    void onList(String first, String second, String third, String[] items, boolean canReply);
    void onAccept(byte[] server, String client, String algorithm, String date, String date2, String signature, boolean[] booleans);
    void onClose(String event);
}
