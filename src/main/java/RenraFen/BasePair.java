package RenraFen;

// Two values and a kind code
public class BasePair {
    protected final Object first;
    protected final Object second;
    protected final int kind;

    public BasePair(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }
}
