/*
 * A query rule that matches nodes containing a subquery. visit casts the node to QueryStatement
 * and walks it with a nested StatementVisitor that shares this rule's error list.
 */
package RenraFen;

import java.util.List;

final class SubQueryCriteriaVisitor extends QueryRule
{
    public SubQueryCriteriaVisitor(VisitContext context, List<Exception> errors)
    {
        super(RuleType.CriteriaWithSubQuery, context, errors);
    }

    @Override
    public void visit(QueryNode node, Context context)
    {
        StatementVisitor nested = new StatementVisitor(RuleType.CriteriaWithSubQuery, null, errors);
        nested.visitStatement((QueryStatement) node, visitContext, context);
    }

    @Override
    protected boolean matches(QueryNode node)
    {
        return hasSubQuery(node);        
    }
}
