package RenraFen;

import java.util.List;

// Turns EXISTS predicates that are branches of an OR in the statement's WHERE into semi joins
public class BranchRewriter extends NodeVisitor {
    public BranchRewriter(NodeVisitor next, List<Exception> errors) {
        super(next, errors);
    }

    @Override
    public void visit(QueryNode node, VisitContext visitContext, Context context) throws Exception {
        for (SelectStatement s : new QueryCriteria(node, false).getSelects()) {
            s.setWhere(rewrite(s.getWhere(), false));
        }
    }

    private static QueryExpression rewrite(QueryExpression e, boolean branch) {
        if (e instanceof LogicalExpression) {
            LogicalExpression l = (LogicalExpression) e;
            boolean or = l.getOperator() == LogicalOperator.Or;
            QueryExpression a = rewrite(l.getLeft(), or);
            QueryExpression b = rewrite(l.getRight(), or);
            return a == l.getLeft() && b == l.getRight() ? e : new LogicalExpression(a, l.getOperator(), b);
        }
        if (branch && e instanceof ExistsExpression) {
            QueryExpression semi = PredicateRewriter.toSemiJoin((ExistsExpression) e);
            return semi == null ? e : semi;
        }
        return e;
    }
}
