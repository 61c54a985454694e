package RenraFen;

// Events that the SSH client component raises on SshListenerBridge.
public interface SshEvents {
    void onConnected(int eh, String state);
    void onConnectionStatus(String eh, int paused, String state);
    void onDisconnected(int eh, String state);
    void onError(int eh, String state);
    void onLog(int eh, String state, String value);
    void onMessage(String eh);
    void onDataReceived(String eh, byte[] sval, boolean authenticated);
    void onStatus(String eh);
    void onNotice(String eh);
    void onAuthChallenge(String eh, String fp, byte[] fingerBytes, boolean[] callback);
    void onInfo(String eh);
    void onAuthVerify(String eh, String fp, byte[] fingerBytes, boolean[] callback);
    void onAuthData(String eh, String fp, byte[] callback);
    void onPrompts(String[] nonStandardRights);
    void onUserAuthRequest(String claims1, String claims2, String claims3, String[] methods, boolean partialSuccess);
    void onServerAuthentication(byte[] keyBytes, String comments, String raw, String fp, String alg, String errorMsg, boolean[] paused);
    void onWarning(String error);
}
