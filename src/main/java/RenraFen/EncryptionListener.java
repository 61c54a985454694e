package RenraFen;

// Receiver of the attributes and encrypted values a block cipher component reports (EncryptedCallback and its engine).
public interface EncryptionListener {
    void onAttribute(String tag, String value);

    void onEncrypted(String id, String keyId, String tag, String value);

    void onEncrypted(String id, String value, String tag, byte[] fields);

    void onEncrypted(String id, String[] keyIds, String ivs, boolean[] values);
}
