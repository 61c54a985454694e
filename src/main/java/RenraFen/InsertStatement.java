package RenraFen;

// INSERT INTO table [(columns)] VALUES (...), (...) | SELECT ...
public class InsertStatement extends QueryNode {
    protected TableRef table;
    protected NodeList<String> columns = new NodeList<String>();
    protected NodeList<NodeList<FilterNode>> rows = new NodeList<NodeList<FilterNode>>();
    protected QueryStatement sourceQuery;

    public InsertStatement(TokenStream t, SqlParserBase parser) throws Exception {
        this(t, parser, "INSERT");
    }

    protected InsertStatement(TokenStream t, SqlParserBase parser, String keyword) throws Exception {
        super(parser);
        t.expect(keyword);
        t.accept("INTO");
        SelectStatement context = new SelectStatement(parser);
        table = parser.parseTableRef(t, context);
        if (t.accept("(")) {
            do {
                columns.add(parser.parseName(t));
            } while (t.accept(","));
            t.expect(")");
        }
        if (t.accept("VALUES")) {
            do {
                t.expect("(");
                NodeList<FilterNode> row = new NodeList<FilterNode>();
                do {
                    row.add(ExpressionParser.parseExpression(t, context));
                } while (t.accept(","));
                t.expect(")");
                if (!columns.isEmpty() && row.size() != columns.size()) {
                    throw t.error("The row has " + row.size() + " values for " + columns.size() + " columns");
                }
                rows.add(row);
            } while (t.accept(","));
        } else if (t.peek().is("SELECT") || t.peek().is("WITH") || t.peek().type == TokenType.Open) {
            sourceQuery = parser.parseQuery(t);
        } else {
            throw t.error("Expected VALUES or SELECT");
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

    public NodeList<NodeList<FilterNode>> getRows() {
        return rows;
    }

    public QueryStatement getSourceQuery() {
        return sourceQuery;
    }

    @Override
    public NodeList<QueryNode> getChildren() {
        NodeList<QueryNode> list = new NodeList<QueryNode>();
        for (NodeList<FilterNode> row : rows) {
            list.addAll(row);
        }
        if (sourceQuery != null) {
            list.add(sourceQuery);
        }
        return list;
    }
}
