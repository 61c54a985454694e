package RenraFen;

// A select-list item seen as a result column: its expression, output name (alias, else the expression's default name), qualifier, SQL type and flags
public class ColumnElement extends FilterNode {
    private final FilterNode expression;
    private final String qualifier;
    private final int dataType;
    private final int flags;

    public ColumnElement(FilterNode expression, String qualifier) {
        this(expression, null, qualifier, java.sql.Types.NULL, 0);
    }

    public ColumnElement(FilterNode expression, String alias, String qualifier, int dataType, int flags) {
        this.expression = expression;
        this.alias = alias;
        this.qualifier = qualifier;
        this.dataType = dataType;
        this.flags = flags;
    }

    public FilterNode getExpression() {
        return expression;
    }

    // The output name: the alias, else the column name or the expression text.
    @Override
    public String getAlias() {
        if (alias != null) {
            return alias;
        }
        return expression instanceof ColumnReference ? ((ColumnReference) expression).getName() : expression.toString();
    }

    public String getQualifier() {
        return qualifier;
    }

    // java.sql.Types code of the column, Types.NULL when not known yet.
    public int getDataType() {
        return dataType;
    }

    public int getFlags() {
        return flags;
    }

    @Override
    public NodeList<QueryNode> getChildren() {
        NodeList<QueryNode> list = new NodeList<QueryNode>();
        list.add(expression);
        return list;
    }

    @Override
    public String toString() {
        return expression.toString();
    }
}
