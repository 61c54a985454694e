package RenraFen;

// Unchecked wrapper that carries a CipherException out of a component wrapper's public calls.
public class RuntimeCryptoException extends RuntimeException {
    private CipherException error;

    public RuntimeCryptoException(CipherException error) {
        super(error.getMessage(), error);
        this.error = error;
    }

    public int getCode() {
        return error.getCode();
    }
}
