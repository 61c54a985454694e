package RenraFen;

final class CaseExpressionBuilder implements ExpressionRule {
	
	private static final FieldValueExpression oneLiteral = new FieldValueExpression(new FieldReference(ResultType.NUMBER, "1"));
	private static final FieldValueExpression zeroLiteral = new FieldValueExpression(new FieldReference(ResultType.NUMBER, "0"));
	private static final FieldValueExpression nullLiteral = new FieldValueExpression(FieldReference.nullReference());
	

	// ISNULL(x) becomes CASE WHEN x IS NULL THEN 1 ELSE 0
	@Override
	public Value rewrite(ExpressionNode node) throws Exception {
		FunctionNode fn = (FunctionNode) node;

		NodeList<Value> arguments = new NodeList<Value>();
		ComparisonExpression test = new ComparisonExpression((Value) fn.getArguments().get(0), ComparisonOperator.IS, nullLiteral);

		arguments.add(null);
		arguments.add(test);
		arguments.add(oneLiteral);
		arguments.add(zeroLiteral);

		if (fn.hasOptions() == true) {
			return new FunctionNode("CASE", fn.getOptions(), arguments);
		}

		return new FunctionNode("CASE", arguments);
	}

	@Override
	public boolean matches(ExpressionNode node) {
		if (node instanceof FunctionNode == false) {
			return false;
		}

		FunctionNode fn = (FunctionNode) node;

		return ((StringUtils.equalsIgnoreCase("ISNULL", fn.getName())) && (1 == fn.getArguments().size()));
	}
	

}
