package RenraFen;

// UPDATE table SET column = value, ... [WHERE condition]
public class UpdateStatement extends QueryNode {
    private TableRef table;
    private final NodeList<String> columns = new NodeList<String>();
    private final NodeList<FilterNode> values = new NodeList<FilterNode>();
    private QueryExpression where;

    public UpdateStatement(TokenStream t, SqlParserBase parser) throws Exception {
        super(parser);
        t.expect("UPDATE");
        SelectStatement context = new SelectStatement(parser);
        table = parser.parseTableRef(t, context);
        t.expect("SET");
        do {
            String column = parser.parseName(t);
            while (t.accept(".")) {
                column = parser.parseName(t);
            }
            t.expect("=");
            columns.add(column);
            values.add(ExpressionParser.parseExpression(t, context));
        } while (t.accept(","));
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

    public NodeList<String> getColumns() {
        return columns;
    }

    public NodeList<FilterNode> getValues() {
        return values;
    }

    public QueryExpression getWhere() {
        return where;
    }

    public void setWhere(QueryExpression where) {
        this.where = where;
    }

    @Override
    public NodeList<QueryNode> getChildren() {
        NodeList<QueryNode> list = new NodeList<QueryNode>(values);
        if (where != null) {
            list.add(where);
        }
        return list;
    }
}
