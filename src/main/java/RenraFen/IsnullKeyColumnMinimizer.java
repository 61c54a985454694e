/*
 * A query rule that runs an IsnullRewriter over the criteria of each node it visits. Errors go
 * into the shared errors list instead of propagating.
 */
package RenraFen;

import java.util.List;

final class IsnullKeyColumnMinimizer extends QueryRule {

	public IsnullKeyColumnMinimizer(final VisitContext visitContext, final List<Exception> errors) {
		super(RuleType.MinimizeIsnullKeyColumn, visitContext, errors);
	}
	
	@Override
	public void visit(QueryNode node, Context ctx) {
		try {
			IsnullRewriter r = new IsnullRewriter(context);
			r.apply(new QueryCriteria(node));
		} catch (Exception e) {
			// The exception is collected and not rethrown, so the caller of visit sees no failure.
			errors.add(e);
		}
	}

	@Override
	protected boolean accepts(QueryNode node) { return isApplicable(node); }
	
}
