package RenraFen;

import java.util.List;

final class ConstantColumnBinder extends QueryRule
{
	public ConstantColumnBinder(VisitContext visitContext, List<Exception> errors)
	{
		super(RuleType.ConstantColumn, visitContext, errors);
	}

	@Override
	public void accept(QueryNode node, Context context)
	{
		ColumnBindingVisitor visitor = new ColumnBindingVisitor(null, errors);
		visitor.visit((QueryStatement) node, visitContext, context);
	}

	@Override
	protected boolean isApplicable(QueryNode node)
	{
		return matches(node);
	}
}
