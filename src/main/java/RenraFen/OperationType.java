package RenraFen;

// The kind of statement a write op runs for (from the script part's method: POST, MERGE, DELETE).
public enum OperationType {
    SELECT, INSERT, UPDATE, UPSERT, DELETE
}
