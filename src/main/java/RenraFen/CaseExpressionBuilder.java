/*
 * Rewrites a one-argument ISNULL function call into a CASE function call built from an IS NULL
 * test and numeric 1 and 0 literals. The matches method decides whether a node qualifies, and
 * rewrite assumes that it already said yes.
 */
package RenraFen;

final class CaseExpressionBuilder implements ExpressionRule {
	
	/**
	 * These literal nodes are static, so every rewritten tree shares them instead of getting new
	 * ones per call.
	 */
	private static final FieldValueExpression oneLiteral = new FieldValueExpression(new LiteralValue(ResultType.NUMBER, "1"));
	private static final FieldValueExpression zeroLiteral = new FieldValueExpression(new LiteralValue(ResultType.NUMBER, "0"));
	private static final FieldValueExpression nullLiteral = new FieldValueExpression(LiteralValue.nullReference());
	

	// ISNULL(x) becomes CASE WHEN x IS NULL THEN 1 ELSE 0
	@Override
	public FilterNode rewrite(FilterNode node) throws Exception {
		// This cast throws ClassCastException unless matches returned true for this node first.
		FunctionCall fn = (FunctionCall) node;

		NodeList<FilterNode> arguments = new NodeList<FilterNode>();
		ComparisonExpression test = new ComparisonExpression(fn.getArguments().get(0), ComparisonOperator.IS, nullLiteral);

		arguments.add(null);
		arguments.add(test);
		arguments.add(oneLiteral);
		arguments.add(zeroLiteral);

		if (fn.hasOptions() == true) {
			return new FunctionCall("CASE", arguments, fn.getOptions());
		}

		return new FunctionCall("CASE", arguments);
	}

	@Override
	public boolean matches(FilterNode node) {
		if (node instanceof FunctionCall == false) {
			return false;
		}

		FunctionCall fn = (FunctionCall) node;

		return ((StringUtils.equalsIgnoreCase("ISNULL", fn.getName())) && (1 == fn.getArguments().size()));
	}
	

}
