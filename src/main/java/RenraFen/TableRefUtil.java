package RenraFen;

// Checks on table refs
public final class TableRefUtil {
    private TableRefUtil() {
    }

    // A named table (not a derived table or nested join).
    public static boolean isPlainTable(TableRef t) {
        return !t.isSubquery() && !t.isNested();
    }
}
