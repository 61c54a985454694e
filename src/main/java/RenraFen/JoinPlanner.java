package RenraFen;

import java.util.List;

// Plans the joins of a SELECT: comma/cross joins with column = column predicates in WHERE become INNER JOINs (CrossJoinRewriter)
public class JoinPlanner extends NodeVisitor {
    public JoinPlanner(NodeVisitor next, List<Exception> errors) {
        super(next, errors);
    }

    @Override
    public void visit(QueryNode node, VisitContext visitContext, Context context) throws Exception {
        new CrossJoinRewriter(null, errors).visit(node, visitContext, context);
    }
}
