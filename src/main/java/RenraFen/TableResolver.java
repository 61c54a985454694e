package RenraFen;

// Qualifies the unqualified columns of an expression with a table's name
public class TableResolver implements BinaryOperator {
    private final TableContext context;

    public TableResolver(TableContext context) {
        this.context = context;
    }

    @Override
    public boolean isEqual(FilterNode node, FilterNode parent) {
        return node instanceof ColumnReference && !((ColumnReference) node).isQualified();
    }

    @Override
    public FilterNode compute(FilterNode node, FilterNode parent) {
        return new ColumnReferenceBuilder().withOperand(node).withTable(context.toElement()).withQualifier(context.getTableName()).build();
    }
}
