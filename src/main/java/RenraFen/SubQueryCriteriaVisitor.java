package RenraFen;

import java.util.List;

final class SubQueryCriteriaVisitor extends CriteriaVisitorBase
{
    public SubQueryCriteriaVisitor(VisitContext context, List<Exception> errors)
    {
        super(VisitorKind.CriteriaWithSubQuery, context, errors);
    }

    @Override
    public void visit(QueryNode node, VisitState context)
    {
        StatementVisitor nested = new StatementVisitor(VisitorKind.CriteriaWithSubQuery, null, errors);
        nested.visitStatement((QueryStatement) node, visitContext, context);
    }

    @Override
    protected boolean matches(QueryNode node)
    {
        return hasSubQuery(node);        
    }
}
