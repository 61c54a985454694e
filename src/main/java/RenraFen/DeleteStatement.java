package RenraFen;

// DELETE FROM table [WHERE condition]
public class DeleteStatement extends QueryNode {
    private TableRef table;
    private QueryExpression where;

    public DeleteStatement(TokenStream t, SqlParserBase parser) throws Exception {
        super(parser);
        t.expect("DELETE");
        t.accept("FROM");
        SelectStatement context = new SelectStatement(parser);
        table = parser.parseTableRef(t, context);
        if (t.accept("WHERE")) {
            where = ExpressionParser.parseCondition(t, context);
        }
    }

    @Override
    public TableRef getTable() {
        return table;
    }

    @Override
    public void setTable(TableRef table) {
        this.table = table;
    }

    public QueryExpression getWhere() {
        return where;
    }

    public void setWhere(QueryExpression where) {
        this.where = where;
    }

    // The rows to delete as a query: SELECT * FROM table WHERE condition.
    public QueryStatement getSourceQuery() {
        SelectStatement select = new SelectStatement(parser);
        select.replaceColumns(new WildcardColumn(new String[0]));
        select.setWildcard(true);
        select.setFrom(table);
        select.setWhere(where);
        return select;
    }

    @Override
    public NodeList<QueryNode> getChildren() {
        NodeList<QueryNode> list = new NodeList<QueryNode>();
        if (where != null) {
            list.add(where);
        }
        return list;
    }
}
