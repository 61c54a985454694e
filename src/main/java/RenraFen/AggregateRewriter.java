package RenraFen;

import java.util.List;

/**
 * Rewrites the aggregate select items of plain selects in place. Errors are collected in the list
 * passed to the constructor.
 */
class AggregateRewriter extends NodeVisitor
{
	/**
	 * Constructs a specific instance of <code>AggregateRewriter</code>.
	 *
	 * @param parent The parent visitor.
	 * @param errors A collection to populate with errors that occur.
	 */
	public AggregateRewriter(NodeVisitor parent,List<Exception> errors)
	{
		super(parent,errors);
	}

	/**
	 * Replaces COUNT(DISTINCT field) with the constant 1 and other aggregates over a single field
	 * with that field, keeping the alias. SUM and the other COUNT forms stay as they are.
	 * Queries without a table lose their table, filter, grouping and joins.
	 */
	@Override
	public void visit(QueryNode node,VisitContext visitContext,Context context) throws Exception
	{

		// Only query statements are rewritten. Updates, deletes and other nodes are left
		// untouched.
		if(node instanceof QueryStatement == false)
		{
			return;
		}

		// For a composite query visit both parts
		if(node instanceof CompositeQueryNode)
		{
			// Each side is visited on its own, so nested composites recurse until plain selects
			// are reached.
			visit(((CompositeQueryNode)node).getLeft(), visitContext, context);
			visit(((CompositeQueryNode)node).getRight(), visitContext, context);
			return;
		}

		// Any QueryStatement that is not composite is taken to be a SelectStatement. Another type
		// here would throw ClassCastException.
		SelectStatement select = (SelectStatement)node;

		TrackingPipe pipe = new TrackingPipe(this, errorList,visitContext,context);

		pipe.submit(select);

		// The placeholder table name is matched case-insensitively. Such a query keeps only its
		// select items.
		if(QueryUtils.hasNoTable(select)||StringUtils.equalsIgnoreCase("NO_TABLE_QUERY_TABLE",select.getTableName()))
		{
			select.setTable((TableRef)null);
			select.setTables(new NodeList<TableRef>());
			select.setFilter((QueryExpression)null);
			select.setGroupBy(new NodeList<FilterNode>(),false);
			select.setJoins(new NodeList<JoinClause>());
		}
		else
		{
			NodeList<FilterNode> items=select.getSelectItems();

			// An index loop is used because matching items are replaced in place with items.set.
			for(int i=0;i<items.size();i++)
			{
				FilterNode item=items.get(i);

				if(item instanceof FunctionCall)
				{
					FunctionCall aggregate=(FunctionCall)item;

					String functionName=aggregate.getName();

					boolean rewrite = false;

					// SUM is never reduced to its field, so it always keeps its aggregate.
					if (StringUtils.equalsIgnoreCase("SUM", StringUtils.toUpperCase(functionName)))
					{
						rewrite = true;
					}




					NodeList<FilterNode> arguments=aggregate.getArguments();

					if (StringUtils.equalsIgnoreCase("COUNT",StringUtils.toUpperCase(functionName)) || StringUtils.equalsIgnoreCase("COUNT_BIG",StringUtils.toUpperCase(functionName)))
					{
						// COUNT and COUNT_BIG must carry at least one argument here. The DISTINCT
						// form arrives as an inner call named DISTINCT.
						FilterNode firstArgument = arguments.get(0);

						if (firstArgument instanceof FunctionCall)
						{
							FunctionCall inner = (FunctionCall)firstArgument;

							if (StringUtils.equalsIgnoreCase("DISTINCT", inner.getName()))
							{
								NodeList<FilterNode> innerArguments = inner.getArguments();

								if (innerArguments.get(0) instanceof FieldValueExpression)
								{
									// convert COUNT(DISTINCT field) into the constant 1
									LiteralValue one = new LiteralValue(ResultType.NUMBER,"1");

									// The alias is kept so the result column name does not change.
									// For example, COUNT(DISTINCT id) AS n becomes 1 AS n.
									items.set(i, new AliasedExpression(aggregate.getAlias(),new FieldValueExpression(one)));
									continue;
								}
								else
								{
									rewrite = true;
								}
							}	
							else
							{
								rewrite = true;
							}	
						}
						else  
						{
							rewrite = true;
						}	
					}

					// When rewrite is true, the item stays exactly as written.
					if (!rewrite)
					{
						if (AggregateFunctions.isAggregate(functionName))
						{
							// Only a plain field as the first argument is unwrapped. MAX(price) AS
							// m becomes price AS m, while MAX(price*2) is left alone.
							if (arguments.size() > 0 && arguments.get(0) instanceof FieldValueExpression)
							{
								items.set(i, new AliasedExpression(aggregate.getAlias(), (FieldValueExpression)arguments.get(0)));
							}						
						}
					}
				}
			}
		}
	}

}
