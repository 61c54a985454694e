package RenraFen;

// Categories the server's log lines are filed under (the id part of a log line)
final class LogCategory {
    public static final String DDL = "DDL";

    private LogCategory() {
    }
}
