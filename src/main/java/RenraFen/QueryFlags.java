package RenraFen;

// Flags of the control word a data source's executeQuery receives
public final class QueryFlags {
    // only the shape of the result is wanted, not its rows
    public static final int COUNT_ONLY = 1;

    public static boolean isCountOnly(int control) {
        return (control & COUNT_ONLY) != 0;
    }
}
