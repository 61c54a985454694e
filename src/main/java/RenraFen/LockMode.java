package RenraFen;

// Row lock requested for a table (WITH (NOLOCK) / FOR UPDATE)
public enum LockMode {
    NONE, SHARED, UPDATE
}
