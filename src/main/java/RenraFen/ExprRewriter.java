/*
 * Rewrites filter trees so that each binary operator becomes a call EXPR(operator, left, right),
 * recursing into both operands. Other nodes go to the base rewriter. rewriteFunction and
 * rewriteCall reuse this conversion and carry over the qualifier, name and options of the node
 * being replaced.
 */
package RenraFen;

class ExprRewriter
    extends ExpressionRewriterBase
{
    /**
     * Binary operators become EXPR(operator, left, right) calls.
     */
    @Override
    protected FilterNode rewrite(FilterNode filterElement)
        throws Exception
    {
        if (filterElement instanceof OperatorExpression)
        {
            OperatorExpression ano = (OperatorExpression)filterElement;
            FilterNode lhs = ano.getLeft();
            FilterNode rhs = ano.getRight();

            NodeList parameters = new NodeList();
            // The operator string is the first argument, for example a + b becomes EXPR('+', a,
            // b), and (a + b) * c becomes EXPR('*', EXPR('+', a, b), c).
            parameters.add(new FieldValueExpression
                               (ResultType.STRING, ano.getOperator()));

            parameters.add(rewrite(lhs));
            parameters.add(rewrite(rhs));

            return new FunctionCall("EXPR", parameters);
        }
        else
        {
            return super.rewrite(filterElement);
        }
    }

    @Override
    protected FilterNode rewriteFunction(ValueWrapper node)
        throws Exception
    {
        // The wrapped expression must be an OperatorExpression; rewrite always returns a
        // FunctionCall for one, so this cast holds.
        FunctionCall call = (FunctionCall)rewrite((OperatorExpression)node.getExpression());

        if (node.hasQualifier())
        {
            // The two branches differ only in whether the wrapper's qualifier is kept.
            return new FunctionCall(call.getName(), node.getQualifier(), call
                                               .getArguments(), call.getOptions());
        }
        else
        {
            return new FunctionCall(call.getName(), call
                                       .getArguments(), call.getOptions());
        }
    }

    /**
     * An EXPR call whose only argument is an operator expression takes the
     * arguments of the rewritten operator.
     */
    @Override
    protected FilterNode rewriteCall(FunctionCall node)
        throws Exception
    {
        // For example, EXPR(a = b) becomes EXPR('=', a, b), keeping this call's name, qualifier
        // and options instead of nesting one EXPR inside another.
        if (StringUtils.equalsIgnoreCase("EXPR", node.getName()) && node.getArguments().size() == 1 &&
            node.getArguments().get(0) instanceof OperatorExpression)
        {
            FunctionCall call = (FunctionCall)rewrite(node
                                               .getArguments()
                                               .get(0));
            return new FunctionCall(node.getName(), node.getQualifier(), call.getArguments(),
                                              node.getOptions());
        }
        else
        {
            return super.rewriteCall(node);
        }

    }
}
