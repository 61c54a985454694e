package RenraFen;

// Unchecked wrapper of a component exception
public class ClientRuntimeException extends RuntimeException {
    public ClientRuntimeException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
