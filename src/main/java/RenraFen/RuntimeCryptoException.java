package RenraFen;

// Unchecked wrapper of a component's CipherException
public class RuntimeCryptoException extends RuntimeException {
    public RuntimeCryptoException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
