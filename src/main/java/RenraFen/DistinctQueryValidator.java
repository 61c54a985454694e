/*
 * Checks DISTINCT queries. process runs a distinct visitor stacked on a constant-folding visitor
 * and an expression tracker, and validate reports a checker's result, placing any thrown exception
 * in the shared error list.
 */
package RenraFen;

import java.util.List;

final class DistinctQueryValidator extends QueryRule {
    public DistinctQueryValidator(VisitContext context, List<Exception> errors) {
        super(RuleType.Distinct, context, errors);
    }

    @Override
    public void process(QueryNode node, Context parameters) {
        ExpressionTracker tracker = new ExpressionTracker(null, super.errors);
        ConstantFoldingVisitor cfv = new ConstantFoldingVisitor(tracker, super.errors);
        DistinctVisitor dv = new DistinctVisitor(cfv, super.errors, true);
        // The node must be a QueryStatement, or the cast throws.
        dv.visit((QueryStatement) node, super.parameters, parameters);
    }

    @Override
    protected boolean validate(QueryNode node) {
        DistinctChecker dc = new DistinctChecker();
        try {
            dc.check(node);
        } catch (Exception ex) {
            super.errors.add(ex);
        }
        return dc.isDistinct();
    }
}
