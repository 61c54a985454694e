package RenraFen;

import java.util.List;

public final class EmptyGroupByValidator extends QueryRule {

	/**
	 * Create a new instance of this class.
	 *
	 * @param visitContext The context that this instance is visiting within.
	 * @param errors A list of errors to which errors can be added.
	 */
	public EmptyGroupByValidator(VisitContext visitContext, List<Exception> errors) {
		super(RuleType.EmptyGroupBy, visitContext, errors);
    }

	/** {@inheritDoc} */
	@Override
	public void visit(QueryNode node, Context context) {
		// The visitor is handed the shared errors list, so problems are recorded there.
		new ErrorCollectingVisitor(null, errors).validate(node, visitContext, context);
	}

	/** {@inheritDoc} */
	@Override
	protected boolean appliesTo(QueryNode node) {
		// Applies only to statements whose GROUP BY list has exactly one entry; a missing list is
		// skipped.
		return isStatement(node)
				&& ((QueryStatement)node).getGroupBy() != null
				&& ((QueryStatement)node).getGroupBy().size() == 1;
	}

}
