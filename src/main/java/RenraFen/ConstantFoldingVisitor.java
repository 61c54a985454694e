/*
 * Walks query trees, recursing into both sides of composite queries. Each plain select is first
 * submitted to a TrackingPipe, and a bare wildcard select over a table is then rewritten to select
 * the constant 1.
 */
package RenraFen;

import java.util.List;

final class ConstantFoldingVisitor extends NodeVisitor {
   private static final FieldValueExpression ONE_EXPRESSION = new FieldValueExpression(new LiteralValue(ResultType.NUMBER, "1"));

   public ConstantFoldingVisitor(NodeVisitor next, List<Exception> errors) {
      super(next, errors);
   }

   @Override
   public void visit( QueryNode node, VisitContext vcontext, Context c ) throws Exception {
      // Each side is visited through this same method, so composites nested inside composites are
      // split recursively.
      if (node instanceof CompositeQueryNode) {
         visit(((CompositeQueryNode)node).getLeft(), vcontext, c);
         visit(((CompositeQueryNode)node).getRight(), vcontext, c);
      } else {
         TrackingPipe pipe = new TrackingPipe(this, errors, vcontext, c);
         pipe.submit(node);
         SelectStatement select = (SelectStatement)node;
         // A select without a from table is left unchanged.
         if (select.getFromTable() == null) {
            return;
         }

         // Only a lone wildcard item is replaced. A wildcard mixed with other columns is kept as
         // it is.
         if (select.isWildcard() && select.getSelectItems().size() == 1 && select.getSelectItems().get(0) instanceof WildcardColumn) {
            select.setWildcard(false);
            select.replaceColumns(ONE_EXPRESSION);
         }

      }
   }
}
