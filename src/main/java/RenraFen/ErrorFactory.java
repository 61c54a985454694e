package RenraFen;

import java.sql.SQLException;

// Turns an ErrorInfo into the exception thrown (minimal version for the sql cluster; the request-layer owner's class replaces it)
public class ErrorFactory {
    public static SQLException toException(ErrorInfo info) {
        return new SQLException(info.getMessage(), info.getProperty("exception.code"), info.getCode());
    }
}
