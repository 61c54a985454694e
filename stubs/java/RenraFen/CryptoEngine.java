package RenraFen;

import java.security.MessageDigest;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

// Stand-in for the crypto engine driven by EngineAdapter (not in the first commit): holds its properties; process() hashes
// the text (SHA-256, or HMAC-SHA256 when a key is set), reports status, the digest bytes and a result event, and returns the hex digest.
class CryptoEngine {
    public boolean configuring;
    private ProtocolListener listener;
    private boolean strict;
    private int mode;
    private String key = "";

    CryptoEngine(ProtocolListener listener, Object owner) {
        this.listener = listener;
    }

    public void setStrict(boolean v) { strict = v; }
    public void setMode(int v) { mode = v; }
    public void setKey(String v) { key = v; }

    public String process(String text) throws CipherException {
        if (strict && text.length() == 0) {
            throw new CipherException(401, "No input.");
        }
        try {
            byte[] digest;
            if (key.length() > 0) {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
                digest = mac.doFinal(text.getBytes("UTF-8"));
            } else {
                digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            }
            String hex = ByteUtils.parseOctets(digest);
            listener.onStatus(0, key.length() > 0 ? "HMAC-SHA256" : "SHA-256");
            listener.onData(digest);
            listener.onResult(mode, hex, digest.length, "", "", "", 0);
            return hex;
        } catch (Exception e) {
            throw new CipherException(e, 401, CipherException.describe(e));
        }
    }
}
