package RenraFen;

// Checks on the FROM clause of a SELECT used by the rewriting passes
public final class QueryUtils {
    private QueryUtils() {
    }

    public static boolean hasNoTable(SelectStatement select) {
        return select.getFrom() == null;
    }

    // True when FROM lists several separate items that can be joined into one chain.
    public static boolean isJoinable(SelectStatement select) {
        return select.getItems().size() > 1;
    }
}
