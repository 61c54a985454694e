package RenraFen;

/** The {@link InformationSchemaFilter} class checks the filter predicates of Information Schema queries and
 * marks the ones it cannot handle as unsupported.
 *
 */
public final class InformationSchemaFilter extends QueryValidator {
	/**
	 * Only equality on one of these column names is accepted as a filter.
	 */
	private static final String[] SCHEMA_NAMES = new String[] {"TABLE_SCHEMA", "TABLE_NAME", "CONSTRAINT_SCHEMA", "REFERENCED_TABLE_SCHEMA", "ROUTINE_SCHEMA", "SPECIFIC_SCHEMA", "SPECIFIC_NAME", "db"};

	@Override
	protected Completion validateQuery(QueryStatement query) {
		// The cast assumes the base validator always returns a ResultCompletion.
		ResultCompletion completion = (ResultCompletion)super.validateQuery(query);
		
		// A completion of type None is turned into a Partial one with the same content.
		if (completion.getType() == CompletionType.None) {
			ResultCompletion partial = new ResultCompletion(CompletionType.Partial);			
			partial.setPredicates(completion.getPredicates());
			partial.setColumns(completion.getColumns());
			partial.setOrdering(completion.getOrdering());
			completion = partial;
		}		
		return completion;
		
	}

	@Override
	protected boolean visitCondition(FilterNode expression, ValidationContext context) {
		if (expression instanceof LogicalExpression) {
			// See if we should call out the OR because it's not something we can handle.
			if (((LogicalExpression) expression).getOperator() == LogicalOperator.Or) {
				// An OR is rejected as a whole; its children are not visited.
				markUnsupported((Object) expression);
				return false;				
			}
			return super.visitCondition(expression, context); // Validate children of the AND expression
		}
		
		if (!(expression instanceof ComparisonExpression)) {
			// Validate any other type of expression (such as isnull or is not null)
			return super.visitCondition(expression, context);
		}
		
		// Verify if it's a value for one of the Information Schema columns we support
		ComparisonExpression comparison = (ComparisonExpression)expression;
		// TABLE_NAME = 'x' passes. TABLE_NAME LIKE 'x', or any comparison whose left side is not a
		// column reference, is marked unsupported.
		if (comparison.getLeft() instanceof ColumnReference) {
			String lhs = ((ColumnReference)comparison.getLeft()).getName();
			if (comparison.getOperator() != ComparisonOperator.EQUAL || !StringUtils.contains(SCHEMA_NAMES, lhs, true)) {
				markUnsupported((Object) expression);
				return false;
			}
		}
		else {
			markUnsupported((Object) expression);
			return false;
		}
				
		return true;
	}

	/**
	 * Returns false without marking anything unsupported, unlike the filter and HAVING paths.
	 */
	@Override
	protected boolean visitExpression(FilterNode expression, ValidationContext context) {
		// Not supported.
		return false;
	}

	@Override
	protected boolean visitHaving(QueryExpression expression, ValidationContext context) {
		// A null HAVING means there is none, so it is accepted.
		if (null == expression)
			return true;
		
		// Having not supported.
		markUnsupported(expression, QueryClause.Having);		
		return false; 
	}

	/**
	 * Joins and ORDER BY items are refused without being marked unsupported.
	 */
	@Override
	protected boolean visitJoin(JoinClause join, ValidationContext context) {		
		// We don't support any joins.
		return false;
	}

	@Override
	protected boolean visitOrderBy(OrderByItem order, ValidationContext context) {
		
		// Order not supported;
		return false;
	}
}
