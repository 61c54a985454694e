package RenraFen;

final class ColumnExpression extends QueryNode {
    TableRef columnRef;
    String columnName;

    public ColumnExpression(TokenStream context, SqlParserBase queryContext) throws Exception {

        super(queryContext);
        // Advances the stream past the current token before the reference is parsed.
        context.next();
        TableRef table = queryContext.parseTableRef(context, new SelectStatement(queryContext));
        // Only catalog, schema and name are kept from the parsed reference, and the column name is
        // taken from that name part.
        TableRef.Builder builder = TableRef.builder(table.getCatalog(), table.getSchema(), table.getName());
        columnRef = builder.build();
        columnName = columnRef.getName();
    }

    /**
     * Only clone() calls this, and it fills the fields through copyFrom.
     */
    private ColumnExpression() {

        super(null);
    }

    public void write(SqlWriter writer) throws Exception {

        writer.write(columnRef);
    }

    @Override
    public QueryNode clone() {

        ColumnExpression node = new ColumnExpression();
        node.copyFrom(this);
        return node;
    }

    @Override
    protected void copyFrom(QueryNode source) {

        super.copyFrom(source);
        ColumnExpression other = (ColumnExpression) source;
        // Both references are shared with the source rather than copied.
        columnRef = other.columnRef;
        columnName = other.columnName;
    }
}
