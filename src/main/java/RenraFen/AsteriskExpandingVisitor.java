package RenraFen;

import java.util.List;

final class AsteriskExpandingVisitor extends QueryRule {

    public AsteriskExpandingVisitor(VisitContext marketingContext, List<Exception> errorList) {

        super(RuleType.ExpandAsterisk, marketingContext, errorList);
    }

    @Override
    public void visit(QueryNode node, Context nodeContext) {

    	// A new context is built for every visit and is given this rule's error list, so the
    	// context and the rewriter report into the same list.
    	ExpandingContext expandingContext = new ExpandingContext(null, errors, true);
        SelectRewriter rewriter = new SelectRewriter(expandingContext, errors);

        // The cast throws ClassCastException for any node that is not a QueryStatement.
        rewriter.rewrite((QueryStatement) node, visitContext, nodeContext);
    }

    @Override
    protected boolean accepts(QueryNode node) {

        return isAccepted(node);
    }
}
