package RenraFen;

import java.sql.SQLFeatureNotSupportedException;

// Errors raised by the query rewriters
public final class QueryErrors {
    private QueryErrors() {
    }

    public static SQLFeatureNotSupportedException notSupported(String message) {
        return new SQLFeatureNotSupportedException(message);
    }
}
