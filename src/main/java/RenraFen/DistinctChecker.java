package RenraFen;

// Finds the subqueries under EXISTS or IN whose DISTINCT, ORDER BY or select list do not change the result
public class DistinctChecker {
    private boolean distinct;

    public void check(QueryNode node) throws Exception {
        if (node instanceof ExistsExpression) {
            QueryStatement q = ((ExistsExpression) node).getSubquery().getQuery();
            distinct |= q instanceof SelectStatement && (((SelectStatement) q).isDistinct() || ((SelectStatement) q).isWildcard());
        } else if (node instanceof ComparisonExpression && ((ComparisonExpression) node).getOperator() == ComparisonOperator.IN
                && ((ComparisonExpression) node).getRight() instanceof SubqueryExpression) {
            QueryStatement q = ((SubqueryExpression) ((ComparisonExpression) node).getRight()).getQuery();
            distinct |= q instanceof SelectStatement && ((SelectStatement) q).isDistinct();
        }
        for (QueryNode child : node.getChildren()) {
            if (child != null) {
                check(child);
            }
        }
    }

    public boolean isDistinct() {
        return distinct;
    }
}
