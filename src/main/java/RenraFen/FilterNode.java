package RenraFen;

// Base of SQL expressions (values, columns, function calls, predicates); a select-list item is an expression with an alias
public abstract class FilterNode extends QueryNode {
    protected String alias;

    public FilterNode() {
        super(null);
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean hasAlias() {
        return alias != null;
    }

    public boolean isAliased() {
        return alias != null;
    }

    // The constant value of a literal; null for expressions computed per row.
    public LiteralValue getValue() {
        return null;
    }

    @Override
    public FilterNode clone() {
        return (FilterNode) super.clone();
    }

    // The name of a select-list item: its SQL text (a column reference gives its column name).
    public String getName() {
        return toString();
    }

    // The label of a select-list item: its alias, else its name.
    public String getLabel() {
        return alias != null ? alias : getName();
    }
}
