package RenraFen;

// Builds a copy of a column reference (or select item) with another table, alias or qualifier
public class ColumnReferenceBuilder {
    private FilterNode node;

    public ColumnReferenceBuilder from(FilterNode source) {
        this.node = source.clone();
        return this;
    }

    public ColumnReferenceBuilder table(TableRef table) {
        ((ColumnReference) node).table = table;
        return this;
    }

    public ColumnReferenceBuilder alias(String alias) {
        node.alias = alias;
        return this;
    }

    public ColumnReferenceBuilder withOperand(FilterNode source) {
        return from(source);
    }

    public ColumnReferenceBuilder withTable(TableRef table) {
        return table(table);
    }

    public ColumnReferenceBuilder withQualifier(String qualifier) {
        ((ColumnReference) node).qualifier = qualifier;
        return this;
    }

    public FilterNode build() {
        return node;
    }
}
