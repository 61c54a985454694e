package RenraFen;

import java.util.List;

// Drops DISTINCT from subqueries under EXISTS and IN (it cannot change the result); hands EXISTS subqueries (whose select list does not matter either) to the next pass
public class DistinctVisitor extends NodeVisitor {
    private final boolean existsOnly;

    public DistinctVisitor(NodeVisitor next, List<Exception> errors, boolean existsToNext) {
        super(next, errors);
        this.existsOnly = existsToNext;
    }

    @Override
    public void visit(QueryNode node, VisitContext visitContext, Context context) {
        try {
            scan(node, visitContext, context);
        } catch (Exception e) {
            errors.add(e);
        }
    }

    private void scan(QueryNode node, VisitContext visitContext, Context context) throws Exception {
        QueryStatement sub = null;
        boolean exists = node instanceof ExistsExpression;
        if (exists) {
            sub = ((ExistsExpression) node).getSubquery().getQuery();
        } else if (node instanceof ComparisonExpression && ((ComparisonExpression) node).getOperator() == ComparisonOperator.IN
                && ((ComparisonExpression) node).getRight() instanceof SubqueryExpression) {
            sub = ((SubqueryExpression) ((ComparisonExpression) node).getRight()).getQuery();
        }
        if (sub instanceof SelectStatement) {
            ((SelectStatement) sub).setDistinct(false);
            if (next != null && (exists || !existsOnly)) {
                next.rewrite(sub, visitContext, Context.of(context, sub));
            }
        }
        for (QueryNode child : node.getChildren()) {
            if (child != null) {
                scan(child, visitContext, context);
            }
        }
    }
}
