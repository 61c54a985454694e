package RenraFen;

// Error of the client-side components: a code and a message (unchecked)
public class ClientException extends RuntimeException {
    private int code;

    public ClientException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ClientException(String message) {
        this(0, message);
    }

    public ClientException(Throwable cause) {
        this(cause, 0, describe(cause));
    }

    public ClientException(Throwable cause, int code, String message) {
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
