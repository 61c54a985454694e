package RenraFen;

// Error of the codec and component classes: a code and a message (unchecked)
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

    public static String describe(Throwable e) {
        return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
    }
}
