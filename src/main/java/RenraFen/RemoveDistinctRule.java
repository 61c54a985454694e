/*
 * A query rule that sends a DistinctRemovalVisitor through each visited node. Any exception is
 * added to the shared errors list rather than thrown.
 */
package RenraFen;

import java.util.List;

final class RemoveDistinctRule extends QueryRule  {

	public RemoveDistinctRule(final VisitContext visitContext, final List<Exception> errors) {
		super(RuleType.RemoveDistinctIfColumnUnique, visitContext, errors);
	}

	@Override
	public void visit(QueryNode node, Context ctx)  {
		// The visitor is created outside the try block, so a failure while constructing it is not
		// collected.
		DistinctRemovalVisitor v = new DistinctRemovalVisitor(context);
		try {
			node.accept(v);
		} catch (Exception e) {
			errors.add(e);
		}
	}

	@Override
	protected boolean accepts(QueryNode node) { return isApplicable(node); }
}
