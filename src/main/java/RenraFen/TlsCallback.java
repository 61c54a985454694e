package RenraFen;

// Events that the TLS engine raises on TlsEngineAdapter.
public interface TlsCallback {
    void onAppData(byte[] app, int len, int append);
    void onAlert(int code, String message);
    void onCertificateRequest(byte[] cr, String ca, String algo, String auth, boolean[] ksu);
    void onHandshakeStart();
    void onRecord(byte[] buf, int len, int encrypted);
    void onHandshakeDone();
    void onServerKeyExchange(byte[] ske, String algos, String dn, String pub, boolean[] key_usage);
    void onWarning(String msg);
}
