package RenraFen;

// Pushes NOT down in WHERE/HAVING: NOT NOT a -> a, NOT (a AND b) -> NOT a OR NOT b, NOT (x = y) -> x <> y, NOT (x < y) -> x >= y, NOT (x IS NULL) -> x IS NOT NULL
public class CriteriaEvaluator {
    public void evaluate(QueryCriteria criteria) throws Exception {
        criteria.rewriteCriteria(CriteriaEvaluator::push);
    }

    static QueryExpression push(QueryExpression e) {
        if (e instanceof LogicalExpression) {
            LogicalExpression l = (LogicalExpression) e;
            QueryExpression a = push(l.getLeft());
            QueryExpression b = push(l.getRight());
            return a == l.getLeft() && b == l.getRight() ? e : new LogicalExpression(a, l.getOperator(), b);
        }
        if (!(e instanceof NotExpression)) {
            return e;
        }
        QueryExpression inner = ((NotExpression) e).getOperand();
        if (inner instanceof NotExpression) {
            return push(((NotExpression) inner).getOperand());
        }
        if (inner instanceof LogicalExpression) {
            LogicalExpression l = (LogicalExpression) inner;
            LogicalOperator op = l.getOperator() == LogicalOperator.And ? LogicalOperator.Or : LogicalOperator.And;
            return new LogicalExpression(push(new NotExpression(l.getLeft())), op, push(new NotExpression(l.getRight())));
        }
        if (inner instanceof ComparisonExpression && ((ComparisonExpression) inner).getQuantifier() == null) {
            ComparisonExpression c = (ComparisonExpression) inner;
            ComparisonOperator op = negate(c.getOperator());
            if (op != null) {
                return new ComparisonExpression(c.getLeft(), op, null, c.getRight(), c.getEscape());
            }
        }
        return e;
    }

    private static ComparisonOperator negate(ComparisonOperator op) {
        switch (op) {
            case EQUAL:
                return ComparisonOperator.NOT_EQUAL;
            case NOT_EQUAL:
                return ComparisonOperator.EQUAL;
            case SMALLER:
                return ComparisonOperator.BIGGER_EQUAL;
            case SMALLER_EQUAL:
                return ComparisonOperator.BIGGER;
            case BIGGER:
                return ComparisonOperator.SMALLER_EQUAL;
            case BIGGER_EQUAL:
                return ComparisonOperator.SMALLER;
            case IS:
                return ComparisonOperator.IS_NOT;
            case IS_NOT:
                return ComparisonOperator.IS;
            default:
                return null;
        }
    }
}
