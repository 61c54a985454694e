package RenraFen;

// Error raised by a component or codec (minimal version; the crypto helper owns this class).
public class CipherException extends RuntimeException {
    public CipherException(Throwable cause) {
        super(cause);
    }

    private int code;

    public CipherException(int code, String message) {
        super(message);
        this.code = code;
    }

    public CipherException(String message) {
        this(0, message);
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
