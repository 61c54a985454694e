package RenraFen;

/*
This class takes a QueryExpression and rewrites LIKE comparisons whose pattern is a literal
into equality comparisons.
*/
public class LikeExpressionRewriter extends ExpressionRewriterBase
{

    // ================================================================================
    // Methods
    // ================================================================================

    /**
    Rewrites the LIKE operator.
	*/
    @Override
    protected QueryExpression rewrite(QueryExpression expression) throws Exception
    {
        // NOT is handled before the generic cases, so a negated literal LIKE becomes a NOT_EQUAL
        // comparison instead of NOT around EQUAL.
        if(expression instanceof NotExpression)
        {
            return negateExpression((NotExpression)expression);
        }
        else if(expression instanceof LogicalExpression)
        {
            return super.rewrite(expression);
        }
        else if(expression instanceof ComparisonExpression)
        {
            // Comparisons that are not rewritten come back as the same instance, which the
            // identity checks in negateExpression rely on.
            return rewriteLikeAsComparison((ComparisonExpression) expression, ComparisonOperator.EQUAL);
        }
        else
        {
            return super.rewrite(expression);
        }
    }

    /**
     * Returns the original NotExpression instance whenever nothing beneath it changed.
     */
    private QueryExpression negateExpression(NotExpression not) throws Exception
    {
        QueryExpression child = not.getOperand();
        if(child instanceof ComparisonExpression)
        {
            ComparisonExpression rewritten = rewriteLikeAsComparison((ComparisonExpression) child, ComparisonOperator.NOT_EQUAL);
            // If the comparison was not rewritten, the original negation is kept
            return rewritten != child ? rewritten : not;
        }
        else
        {
            // Rewrite the operand and wrap it again only if it changed
            QueryExpression rewrittenOperand = super.rewrite(child);
            return rewrittenOperand != child ? new NotExpression(rewrittenOperand) : not;
        }
    }

    private ComparisonExpression rewriteLikeAsComparison(ComparisonExpression comparison, ComparisonOperator expectedOperator)
    {
        // Only a LIKE whose pattern is classified as a literal is rewritten. Its escapes are
        // removed and it is compared as a plain value.
        if(comparison.getOperator() == ComparisonOperator.LIKE)
        {
            char[] escapeChars = singleEscapeChar(comparison.getEscape());
            // The right side's value is read as a string, with "" as the fallback.
            String pattern = comparison.getRight().getValue().asString("");
            // Check if the rhs is a literal
            if ( LikePatternMatcher.classify(pattern, escapeChars) == LikePatternMatcher.PatternKind.Literal )
            {
                String literalPattern = LikePatternMatcher.unescape(pattern, escapeChars);
                return new ComparisonExpression(comparison.getLeft(), expectedOperator, withLiteralValue(comparison.getRight(), literalPattern));
            }
            else
            {
                return comparison;
            }
        }
        else
        {
            return comparison;
        }
    }

    /**
     * Only a FieldValueExpression carries a constant that can receive the unescaped literal. Any
     * other node is passed through as is.
     */
    private FilterNode withLiteralValue(FilterNode value, String literal)
    {
        if(!(value instanceof FieldValueExpression))
        {
            // This is not a constant so return the item unchanged
            return value;
        }
        else
        {
            // The data type, format and result type are copied from the original constant, so only
            // the text changes.
            FieldValueExpression constant = (FieldValueExpression) value;
            LiteralValue ref = constant.getValue();
            // return a new reference without modifying the original declaration
            return  new FieldValueExpression(constant.getResultType(), new LiteralValue(ref.getDataType(), literal, ref.getFormat()));
        }
    }

    /**
     * Falls back to a backslash when no escape is given, when it is not exactly one character, or
     * when its value cannot be read.
     */
    private char[] singleEscapeChar(FilterNode escapeValue)
    {
        if(escapeValue == null)
        {
            // By default the escape character is a backslash
            return new char[] { '\\' };
        }
        else
        {
            try
            {   // escapeValue final runtime value is resolved at runtime
                String escapeString = escapeValue.getValue().asString("");
                // and there may be more than one escape characters specified
                if(escapeString.length() == 1)
                {
                    return new char[] { escapeString.charAt(0) };
                }
                else
                {
                    // otherwise fall back to the default escape character
                    return new char[] { '\\' };
                }
            }
            catch(Exception e)
            {
                return new char[] { '\\' };
            }
        }
    }
}
