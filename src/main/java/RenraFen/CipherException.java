package RenraFen;

// Unchecked error of the crypto, codec and component code: a numeric code and a message.
public class CipherException extends RuntimeException {
    private int code;

    public CipherException(int code, String message) {
        super(message);
        this.code = code;
    }

    public CipherException(String message) {
        this(0, message);
    }

    public CipherException(Throwable cause) {
        this(cause, 0, describe(cause));
    }

    public CipherException(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    // Message of an error, or its class name when it has none.
    public static String describe(Throwable e) {
        if (e == null) {
            return "";
        }
        String message = e.getMessage();
        return message == null || message.length() == 0 ? e.getClass().getName() : message;
    }
}
