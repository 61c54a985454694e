package RenraFen;

// A certificate handed to a component: encoded, or found by store type, store, password and subject (minimal version; the streams helper owns this class).
public class RequestMessage {
    private int storeType;
    private String store;
    private String password;
    private String subject;
    private String encoded;

    public RequestMessage(String encoded) {
        this.encoded = encoded;
    }

    public RequestMessage(int storeType, String store, String password, String subject) {
        this.storeType = storeType;
        this.store = store;
        this.password = password;
        this.subject = subject;
    }

    public String getEncoded() {
        return encoded;
    }

    public String getSubject() {
        return subject;
    }
}
