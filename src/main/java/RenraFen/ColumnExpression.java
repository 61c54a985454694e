package RenraFen;

final class ColumnExpression extends QueryNode {

    public ColumnExpression(ParseContext context, QueryContext queryContext) throws Exception {

        super(queryContext);
        context.advance();
        TableRef table = TableRefParser.parse(context);
        TableRefBuilder builder = TableRef.of(table.getDatabase(), table.getTable(), table.getAlias());
        columnRef = builder.build();
        columnName = columnRef.getName();
    }

    private ColumnExpression() {

        super(null);
    }

    @Override
    public void write(SqlWriter writer) throws Exception {

        writer.write(columnRef);
    }

    @Override
    public Object clone() {

        ColumnExpression node = new ColumnExpression();
        node.copyFrom(this);
        return node;
    }

    @Override
    protected void copyFrom(QueryNode source) {

        super.copyFrom(source);
    }
}
