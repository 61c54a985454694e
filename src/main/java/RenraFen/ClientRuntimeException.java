package RenraFen;

// Unchecked wrapper of a client component's error (minimal version; the crypto helper owns this class).
public class ClientRuntimeException extends RuntimeException {
    public ClientRuntimeException(CipherException cause) {
        super(cause.getMessage(), cause);
    }
}
