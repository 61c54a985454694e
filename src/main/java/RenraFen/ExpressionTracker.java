package RenraFen;

import java.util.List;

// Drops ORDER BY from a subquery without LIMIT/OFFSET under EXISTS (the order cannot change the result)
public class ExpressionTracker extends NodeVisitor {
    public ExpressionTracker(NodeVisitor next, List<Exception> errors) {
        super(next, errors);
    }

    @Override
    public void visit(QueryNode node, VisitContext visitContext, Context context) throws Exception {
        if (node instanceof QueryStatement && ((QueryStatement) node).getLimit() == null && ((QueryStatement) node).getOffset() == null) {
            ((QueryStatement) node).setOrderBy(new NodeList<OrderByItem>());
        }
    }
}
