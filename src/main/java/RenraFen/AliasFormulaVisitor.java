/*
 * Rule that hands each accepted query statement to a new formula alias rewriter, together with the
 * shared visit context and the rule's error list.
 */
package RenraFen;

import java.util.List;

final class AliasFormulaVisitor extends QueryRule {
    public AliasFormulaVisitor(VisitContext p_context, List<Exception> p_errors) {
        super(RuleType.FormulaAlias, p_context, p_errors);
    }

    @Override
    public void visit(QueryNode p_node, Context p_context) {
        new FormulaAliasRewriter(null, this.errors).rewrite(p_node, this.visitContext, p_context);
    }

    @Override
    protected boolean accepts(QueryNode p_node) {
        // Only statement nodes with at least one child are accepted, so empty statements are never
        // rewritten.
        if (!(p_node instanceof QueryStatement)) {
            return false;
        }
        return p_node.getChildren().size() != 0;
    }
}
