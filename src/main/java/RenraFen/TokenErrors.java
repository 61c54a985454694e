package RenraFen;

// Errors of an expired access token: the caller gets a new token and tries again.
public class TokenErrors {
    public static RecordException tokenExpired(Exception cause, String message) {
        return ErrorFactory.createWithCause(new ErrorInfo(ErrorCategory.DATA_SOURCE, 0, "The access token has expired: " + message), cause);
    }
}
