package RenraFen;

// EXISTS (subquery) predicate
public class ExistsExpression extends QueryExpression {
    private final SubqueryExpression subquery;

    public ExistsExpression(SubqueryExpression subquery) {
        this.subquery = subquery;
    }

    public SubqueryExpression getSubquery() {
        return subquery;
    }

    @Override
    public NodeList<QueryNode> getChildren() {
        NodeList<QueryNode> list = new NodeList<QueryNode>();
        list.add(subquery);
        return list;
    }
}
