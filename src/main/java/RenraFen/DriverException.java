package RenraFen;

// The driver's core exception, turned into a SQLException at the JDBC boundary.
public class DriverException extends Exception {

    public DriverException(String message) {
        super(message);
    }

    public DriverException(String message, Throwable cause) {
        super(message, cause);
    }
}
