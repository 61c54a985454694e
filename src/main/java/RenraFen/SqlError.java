package RenraFen;

// A MySQL error: its code, SQLSTATE and message (as an ERR packet sends them)
final class SqlError {
    public static final SqlError GENERAL = new SqlError(1105, "HY000", "");
    public static final SqlError NOT_SUPPORTED = new SqlError(1235, "42000", "");
    public static final SqlError ACCESS_DENIED = new SqlError(1045, "28000", "");

    public final int code;
    public final String state;
    public final String message;

    public SqlError(int code, String state, String message) {
        this.code = code;
        this.state = state;
        this.message = message;
    }

    public SqlError withMessage(String text) {
        return new SqlError(code, state, text);
    }
}
