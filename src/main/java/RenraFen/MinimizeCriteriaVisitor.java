package RenraFen;

import java.util.List;

/**
 * <p>
 * Specialized SQL visitor to minimize criteria to reduced canonical form
 * during the needed pass of the optimization cycle.
 * </p>
 */
final class MinimizeCriteriaVisitor extends OptimizationVisitor 
{
	private QueryConfig queryConfig;
	
	public MinimizeCriteriaVisitor(VisitContext context, QueryConfig config, List<Exception> errors) 
	{
		super(OptimizationPass.MinimizeCriteria, context, errors);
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
				if (queryConfig != null)  
				{
					caseSensitive =  Utils.equalsIgnoreCase(
							"CaseSensitive", queryConfig.getProperty("QueryEngineMode"));
				}
				
				new CriteriaMinimizer(caseSensitive).minimize(new NodeReference(node));
			} 
			catch (Exception ex) 
			{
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
