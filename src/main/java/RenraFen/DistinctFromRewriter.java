package RenraFen;

import java.util.List;

public final class DistinctFromRewriter extends QueryRule {

	/**
	 * Constructs a specific instance of <code>DistinctFromRewriter</code>.
	 * 
	 * @param counterVisitContext The visit context.
	 * @param visitErrors A collection in which any exceptions that occur are stored.
	 */
	public DistinctFromRewriter(VisitContext counterVisitContext, List<Exception> visitErrors) {
		super(RuleType.DistinctFrom, counterVisitContext, visitErrors);
	}

	/**
	 * Failures are recorded in errors instead of thrown, so the caller keeps going.
	 */
	@Override
	public void rewrite(QueryNode node, Context context) {
		try {
			DistinctFromTransformer transformer = new DistinctFromTransformer();
			transformer.transform(new QueryCriteria(node));
		}
		catch(Exception e) {
			errors.add(e);
		}
	}

	@Override
	protected boolean isTarget(QueryNode node) {		
		// Applies to every data-changing statement as well as to queries.
		return (node instanceof UpdateStatement || node instanceof DeleteStatement || node instanceof InsertStatement || node instanceof QueryStatement || node instanceof UpsertStatement);
	}

}
