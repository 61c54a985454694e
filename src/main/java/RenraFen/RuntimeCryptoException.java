package RenraFen;

// Unchecked wrapper that carries a CipherException out of a component wrapper's public calls.
public class RuntimeCryptoException extends RuntimeException {
    private CipherException error;

    public RuntimeCryptoException(CipherException error) {
        super(error.getMessage(), error);
        this.error = error;
    }

    public RuntimeCryptoException(Throwable cause) {
        this(cause instanceof CipherException ? (CipherException)cause : new CipherException(cause));
    }

    public int getCode() {
        return error.getCode();
    }
}
