/*
 * Adds nothing to ExpressionRewriterBase, so it rewrites exactly as its base class does.
 */
package RenraFen;

class DefaultExpressionRewriter extends ExpressionRewriterBase
{
}
