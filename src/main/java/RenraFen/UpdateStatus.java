package RenraFen;

// The counts of an OK packet: affected rows, last insert id, warnings, and its message
final class UpdateStatus {
    public final long affectedRows;
    public final long lastInsertId;
    public final int warnings;
    public final String message;

    public UpdateStatus(long affectedRows, long lastInsertId) {
        this(affectedRows, lastInsertId, 0, null);
    }

    public UpdateStatus(long affectedRows, long lastInsertId, int warnings, String message) {
        this.affectedRows = affectedRows;
        this.lastInsertId = lastInsertId;
        this.warnings = warnings;
        this.message = message;
    }
}
