package RenraFen;

import java.util.List;

public final class ColumnQualifierRemover extends RewriteRule {
   public ColumnQualifierRemover(VisitContext visitContext, List<Exception> errors) {
      super(RewriteRuleType.RemoveCatalogColumnQualifier, visitContext, errors);
   }

   public void apply(QueryNode node, Context context) {
      (new ColumnQualifierVisitor(null, this.errors)).process(node, this.visitContext, context);
   }

   protected boolean appliesTo(QueryNode node) {
      return this.isSupported(node);
   }
}
