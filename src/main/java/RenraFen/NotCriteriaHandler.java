/*
 * A query rule for criteria with NOT: when checkCriteria accepts a node, visit wraps it in a
 * QueryCriteria and evaluates it with a new CriteriaEvaluator. Any exception is added to the
 * shared errors list instead of being thrown, so visiting goes on.
 */
package RenraFen;

import java.util.List;

final class NotCriteriaHandler extends QueryRule
{
	public NotCriteriaHandler(VisitContext vcontext, List<Exception> errors)
	{
		super(RuleType.CriteriaWithNot, vcontext, errors);
	}

	@Override
	public void visit(QueryNode node, Context gcontext)
	{
		QueryCriteria criteria = new QueryCriteria(node);
		try {
			CriteriaEvaluator evaluator = new CriteriaEvaluator();
			evaluator.evaluate(criteria);
		}
		catch (Exception ex) {
			errors.add(ex);
		}
	}

	@Override
	protected boolean matches(QueryNode node)
	{
		return checkCriteria(node);
	}
}
