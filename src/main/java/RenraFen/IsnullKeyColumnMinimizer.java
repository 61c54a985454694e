package RenraFen;

import java.util.List;

final class IsnullKeyColumnMinimizer extends AbstractRule {

	public IsnullKeyColumnMinimizer(final VisitContext visitContext, final List<Exception> errors) {
		super(OptimizationType.MinimizeIsnullKeyColumn, visitContext, errors);
	}
	
	@Override
	public void visit(QueryNode node, Context ctx) {
		try {
			IsnullRewriter r = new IsnullRewriter(context);
			r.apply(new QueryNodeAdapter(node));
		} catch (Exception e) {
			errors.add(e);
		}
	}

	@Override
	protected boolean accepts(QueryNode node) { return isApplicable(node); }
	
}
