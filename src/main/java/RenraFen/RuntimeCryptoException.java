package RenraFen;

// Unchecked wrapper of a component's CipherException (minimal version; the crypto helper owns this class).
public class RuntimeCryptoException extends RuntimeException {
    public RuntimeCryptoException(CipherException cause) {
        super(cause.getMessage(), cause);
    }

    public RuntimeCryptoException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
