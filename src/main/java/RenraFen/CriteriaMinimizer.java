package RenraFen;

import java.util.HashSet;
import java.util.Set;

// Reduces WHERE/HAVING: comparisons of two constants become true/false, true/false parts of AND/OR are folded, repeated parts dropped, LIKE with a constant pattern without wildcards becomes = / <>
public class CriteriaMinimizer {
    private final boolean caseSensitive;

    public CriteriaMinimizer(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public void minimize(QueryCriteria criteria) throws Exception {
        criteria.rewriteCriteria(this::reduce);
    }

    private QueryExpression reduce(QueryExpression e) throws Exception {
        if (constantLikes(e)) {
            e = new LikeExpressionRewriter().rewrite(e);
        }
        QueryExpression r = simplify(e);
        return Boolean.TRUE.equals(constant(r)) ? null : r;
    }

    private static boolean constantLikes(QueryNode e) {
        if (e instanceof ComparisonExpression && ((ComparisonExpression) e).getOperator() == ComparisonOperator.LIKE
                && (((ComparisonExpression) e).getRight().getValue() == null
                        || ((ComparisonExpression) e).getEscape() != null && ((ComparisonExpression) e).getEscape().getValue() == null)) {
            return false;
        }
        for (QueryNode child : e.getChildren()) {
            if (child instanceof QueryExpression && !constantLikes(child)) {
                return false;
            }
        }
        return true;
    }

    private QueryExpression simplify(QueryExpression e) throws Exception {
        if (e instanceof ComparisonExpression) {
            ComparisonExpression c = (ComparisonExpression) e;
            if (c.getLeft() instanceof FieldValueExpression && c.getRight() instanceof FieldValueExpression && c.getOperator() != ComparisonOperator.LIKE) {
                Object v = new QueryExecutor(null, null).evaluateConstant(c);
                if (v != null) {
                    return literal((Boolean) v);
                }
            }
            return e;
        }
        if (!(e instanceof LogicalExpression)) {
            return e;
        }
        LogicalExpression l = (LogicalExpression) e;
        boolean and = l.getOperator() == LogicalOperator.And;
        NodeList<QueryExpression> parts = new NodeList<QueryExpression>();
        collect(l, l.getOperator(), parts);
        NodeList<QueryExpression> kept = new NodeList<QueryExpression>();
        Set<String> seen = new HashSet<String>();
        for (QueryExpression p : parts) {
            QueryExpression s = simplify(p);
            Boolean k = constant(s);
            if (k != null) {
                if (k != and) {
                    return literal(k);
                }
                continue;
            }
            String key = caseSensitive ? s.toString() : s.toString().toLowerCase();
            if (seen.add(key)) {
                kept.add(s);
            }
        }
        if (kept.isEmpty()) {
            return literal(and);
        }
        QueryExpression result = kept.get(0);
        for (int i = 1; i < kept.size(); i++) {
            result = new LogicalExpression(result, l.getOperator(), kept.get(i));
        }
        return result;
    }

    private static void collect(QueryExpression e, LogicalOperator op, NodeList<QueryExpression> parts) {
        if (e instanceof LogicalExpression && ((LogicalExpression) e).getOperator() == op) {
            collect(((LogicalExpression) e).getLeft(), op, parts);
            collect(((LogicalExpression) e).getRight(), op, parts);
        } else {
            parts.add(e);
        }
    }

    // true/false as a predicate: 1 = 1 or 1 = 0.
    private static QueryExpression literal(boolean value) {
        return new ComparisonExpression(new FieldValueExpression(ResultType.NUMBER, "1"), ComparisonOperator.EQUAL,
                new FieldValueExpression(ResultType.NUMBER, value ? "1" : "0"));
    }

    private static Boolean constant(QueryExpression e) {
        if (e instanceof ComparisonExpression && ((ComparisonExpression) e).getOperator() == ComparisonOperator.EQUAL
                && ((ComparisonExpression) e).getLeft() instanceof FieldValueExpression && ((ComparisonExpression) e).getRight() instanceof FieldValueExpression
                && "1".equals(((ComparisonExpression) e).getLeft().getValue().asString(null))) {
            String r = ((ComparisonExpression) e).getRight().getValue().asString(null);
            return "1".equals(r) ? Boolean.TRUE : "0".equals(r) ? Boolean.FALSE : null;
        }
        return null;
    }
}
