package RenraFen;

import java.util.List;

public final class OperationExpandingVisitor extends QueryRule {

    public OperationExpandingVisitor(VisitContext marketingContext, List<Exception> errorList) {

        super(RuleType.OperationExpression, marketingContext, errorList);
    }

    @Override
    public void visit(QueryNode node, Context nodeContext) {

        // A failure is added to the error list instead of propagating out of visit.
        try {
            OperationRewriter scalarRewriter = new OperationRewriter();

            scalarRewriter.rewrite(new QueryCriteria(node));
        } catch (Exception scalarError) {
            errors.add(scalarError);
        }
    }

    @Override
    protected boolean accepts(QueryNode node) {

        // Both plain and composite queries are rewritten.
        return ((node instanceof QueryStatement) || (node instanceof CompositeQueryNode));
    }
}
