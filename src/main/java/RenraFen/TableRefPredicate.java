package RenraFen;

// Selects the table refs of a FROM chain; with plainOnly, only named tables (no derived tables)
public class TableRefPredicate implements NodePredicate {
    private final boolean plainOnly;

    public TableRefPredicate(boolean plainOnly) {
        this.plainOnly = plainOnly;
    }

    @Override
    public boolean test(Object item) {
        return item instanceof TableRef && (!plainOnly || TableRefUtil.isPlainTable((TableRef) item));
    }
}
