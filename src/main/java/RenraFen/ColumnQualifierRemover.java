package RenraFen;

import java.util.List;

public final class ColumnQualifierRemover extends QueryRule {
   public ColumnQualifierRemover(VisitContext visitContext, List<Exception> errors) {
      super(RuleType.RemoveCatalogColumnQualifier, visitContext, errors);
   }

   /**
    * Each call builds a fresh visitor with no parent that shares this rule's error list.
    */
   public void apply(QueryNode node, Context context) {
      (new ColumnQualifierVisitor(null, this.errors)).process(node, this.visitContext, context);
   }

   /**
    * The rule applies exactly where the base class reports the node as supported.
    */
   protected boolean appliesTo(QueryNode node) {
      return this.isSupported(node);
   }
}
