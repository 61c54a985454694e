package RenraFen;

// Error raised by a client component: the same thing as CipherException (minimal version; the crypto helper owns this class).
public class ClientException extends CipherException {
    public ClientException(Throwable cause) {
        super(cause);
    }
}
