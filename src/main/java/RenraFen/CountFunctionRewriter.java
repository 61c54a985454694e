package RenraFen;

final class CountFunctionRewriter implements BinaryOperator
{
	private final TableContext context;
	private TableResolver helper;

	public CountFunctionRewriter(TableContext context)
	{
		this.context = context;
	}

	@Override
	public boolean isEqual(FilterNode leftArg, FilterNode rightArg)
	{
		// A subquery compared against a COUNT column is never rewritten. Any other left-hand
		// function call is.
		if(leftArg instanceof SubqueryExpression && rightArg instanceof ColumnElement && StringUtils.areEqual("COUNT", ((ColumnElement)rightArg).getExpression()))
		{
			return false;
		}
		return leftArg instanceof FunctionCall;
	}

	@Override
	public FilterNode compute(FilterNode leftArg, FilterNode rightArg)
	{
		// Grouped or DISTINCT statements get the function back unchanged.
		if(context.getStatement().getGroupings().size() > 0 || context.getStatement().isDistinct())
		{
			return leftArg;
		}

		FunctionCall function = (FunctionCall)leftArg;
		String targetTable = context.getTableName();
		// With a right-hand argument, the function is selected directly from the context table.
		if(rightArg != null)
		{
			SelectBuilder select = new SelectBuilder().select(function);
			return select.from(TableContext.create(targetTable).toElement()).build();
		}
		for(ColumnElement element : context.getStatement().getElements())
		{
			if(StringUtils.areEqual(function.getAlias(), element.getAlias()))
			{
				if(element instanceof ColumnElement)
				{
					// The resolver is created lazily on first use and reused on later calls of
					// this instance.
					if(helper == null)
					{
						helper = new TableResolver(context);
					}
					return FunctionRewriter.rewrite(function, rightArg, helper);
				}
				else
				{
					SelectBuilder select = new SelectBuilder().select(element);
					return select.from(TableContext.create(targetTable).toElement()).build();
				}
			}
		}
		SelectBuilder select = new SelectBuilder().select(function);
		return select.from(TableContext.create(targetTable).toElement()).build();
	}
}
