/*
 * A query rule for queries that pass matchesCriteria. Its visit walks the query with a new
 * CriteriaVisitor, which adds any errors it finds to this rule's shared exception list.
 */
package RenraFen;

import java.util.List;

final class CombineCriteriaRule extends QueryRule {
	

	public CombineCriteriaRule(VisitContext visitContext, List<Exception> exceptions) {
		super(RuleType.CombineCriteria, visitContext, exceptions);
	}

	@Override
	public void visit(QueryNode query, Context context) {
		CriteriaVisitor visitor = new CriteriaVisitor(null, exceptions, query);
		visitor.visit(query, visitContext, context);
	}

	@Override
	protected boolean accepts(QueryNode query) {
		return matchesCriteria(query);
	}
	

}
