package RenraFen;

// Events that the network client component raises on ListenerBridge.
public interface ComponentEvents {
    void onStateChanged(String eh, boolean authenticated);
    void onConfirm(String eh, boolean[] callback);
    void onConnected(String eh, int paused, String state);
    void onConfirmCode(String e, int reason, boolean[] callback);
    void onDisconnected(String eh, int paused, String state);
    void onMessage(String eh);
    void onError(String eh, int paused, String state);
    void onLog(String eh, int eKey, String stdout, String detail);
    void onServerAuthentication(String eh, byte[] sval, String stdout, String keyID, String fp, boolean[] callback);
    void onEntries(String keyID, String fp, String hashAlg, int[] fingers, String[] stdout, String[] comment, String[] callback);
    void onHeader(String user, String passwordText);
    void onStatus(String passwordText);
    void onTransfer(String user, long pid, byte[] keyfp);
}
