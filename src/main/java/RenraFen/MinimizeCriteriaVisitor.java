/*
 * Optimizer rule that minimizes criteria nodes with CriteriaMinimizer and hands statement nodes to
 * a StatementVisitor. accepts admits only these two node kinds, and failures are collected in
 * errors instead of being thrown.
 */
package RenraFen;

import java.util.List;

/**
 * <p>
 * Specialized SQL visitor to minimize criteria to reduced canonical form
 * during the needed pass of the optimization cycle.
 * </p>
 */
final class MinimizeCriteriaVisitor extends QueryRule 
{
	private QueryConfig queryConfig;
	
	public MinimizeCriteriaVisitor(VisitContext context, QueryConfig config, List<Exception> errors) 
	{
		super(RuleType.MinimizeCriteria, context, errors);
		queryConfig = config;
	}
	
	@Override
	public void visit(QueryNode node, Context info) 
	{
		if (isCriteriaNode(node)) 
		{
			try 
			{
				boolean caseSensitive = false; 
				// Case sensitivity is on only when QueryEngineMode equals CaseSensitive, compared
				// without regard to case; without a config it stays off.
				if (queryConfig != null)  
				{
					caseSensitive =  StringUtils.equalsIgnoreCase(
							"CaseSensitive", queryConfig.getProperty("QueryEngineMode"));
				}
				
				new CriteriaMinimizer(caseSensitive).minimize(new QueryCriteria(node));
			} 
			catch (Exception ex) 
			{
				// The failure is recorded and visiting goes on.
				errors.add(ex);
			}
		} 
		else if (isStatementNode(node)) 
		{
			new StatementVisitor(null, errors).visitNode(node, context, info);
		}
	}

	@Override
	protected boolean accepts(QueryNode node) 
	{
		return isCriteriaNode(node) || isStatementNode(node);
	}
	
}
