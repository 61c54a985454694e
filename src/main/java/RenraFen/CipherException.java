package RenraFen;

// Error raised by a component or codec (minimal version; the crypto helper owns this class).
public class CipherException extends RuntimeException {
    public CipherException(Throwable cause) {
        super(cause);
    }
}
