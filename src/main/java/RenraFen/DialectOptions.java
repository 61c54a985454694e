package RenraFen;

// Options of a SQL dialect: whether the SQL it writes quotes names
final class DialectOptions {
    public static final DialectOptions DEFAULT = new DialectOptions();

    public boolean quoteIdentifiers = true;

    public DialectOptions copy() {
        DialectOptions copy = new DialectOptions();
        copy.quoteIdentifiers = quoteIdentifiers;
        return copy;
    }
}
