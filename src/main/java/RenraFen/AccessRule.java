package RenraFen;

// How a REST request can take the comparisons on one column of a WHERE: not at all, or up to a number of them (-1: any number)
public class AccessRule {
    public enum Mode {
        None, Partial, Ultimate
    }

    private final Mode mode;
    private final int limit;

    public AccessRule(Mode mode) {
        this(mode, mode == Mode.None ? 0 : 1);
    }

    public AccessRule(Mode mode, int limit) {
        this.mode = mode;
        this.limit = limit;
    }

    // True when the request takes the given count of comparisons on the column.
    public boolean allows(int count) {
        return mode != Mode.None && (limit < 0 || count <= limit);
    }
}
