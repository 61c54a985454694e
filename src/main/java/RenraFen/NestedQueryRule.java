/*
 * Applies a query rewrite to each matched node through a QueryRewriter. It applies wherever the
 * base checks pass, except to a simple select with exactly one select item.
 */
package RenraFen;

import java.util.List;

final class NestedQueryRule extends QueryRule
{
   public NestedQueryRule(VisitContext visitContext, List<Exception> errors)
   {
      super(RuleType.AppendNestedQueryTableName, visitContext, errors);
   }

   @Override
   public void apply(QueryNode q, Context context)
   {
      QueryRewriter rewriter = new QueryRewriter(null, visitContext);
      rewriter.rewrite(q, errors, context);
   }

   @Override
   protected boolean isApplicable(QueryNode q)
   {
      if (!isBaseApplicable(q))
         return false;
      QueryStatement query = (QueryStatement)q;
      if (query instanceof SelectStatement && query.getOptions().isSimple())
         if (((SelectStatement)query).getSelectItems().size() == 1)
            return false;
      return true;
   }
}
