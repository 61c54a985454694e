package RenraFen;

// Base of the SQL dialects: their syntax and options, and the names they write
abstract class DialectBase {
    private final Syntax syntax;
    private DialectOptions options = DialectOptions.DEFAULT.copy();

    protected DialectBase(Syntax syntax) {
        this.syntax = syntax;
    }

    public abstract String getName();

    public abstract DialectBase newInstance();

    public void setOptions(DialectOptions options) {
        this.options = options;
    }

    // A name as this dialect writes it in SQL.
    public String quote(String name) {
        return options.quoteIdentifiers ? syntax.quoteIdentifier(name) : name;
    }
}
