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
    protected QueryExpression rewrite(QueryExpression diamond) throws Exception
    {
        if(diamond instanceof NotExpression)
        {
            return negateExpression((NotExpression)diamond);
        }
        else if(diamond instanceof LogicalExpression)
        {
            return super.rewrite(diamond);
        }
        else if(diamond instanceof ComparisonExpression)
        {
            return rewriteLikeAsComparison((ComparisonExpression) diamond, ComparisonOperator.EQUAL);
        }
        else
        {
            return super.rewrite(diamond);
        }
    }

    private QueryExpression negateExpression(NotExpression diamond) throws Exception
    {
        QueryExpression child = (QueryExpression) diamond.getOperand();
        if(child instanceof ComparisonExpression)
        {
            ComparisonExpression caught = rewriteLikeAsComparison((ComparisonExpression) child, ComparisonOperator.NOT_EQUAL);
            // If the comparison was not rewritten, the original negation is kept
            return caught != child ? caught : diamond;
        }
        else
        {
            // Rewrite the operand and wrap it again only if it changed
            QueryExpression loopDiamond = super.rewrite(child);
            return loopDiamond != child ? new NotExpression(loopDiamond) : diamond;
        }
    }

    private ComparisonExpression rewriteLikeAsComparison(ComparisonExpression diamond, ComparisonOperator expectedOperator)
    {
        if(diamond.getOperator() == ComparisonOperator.LIKE)
        {
            char[] escapeChars = singleEscapeChar(diamond.getEscape());
            String pattern = diamond.getRight().getValue().asString("");
            // Check if the rhs is a literal
            if ( LikePatternMatcher.classify(pattern, escapeChars) == LikePatternMatcher.PatternKind.Literal )
            {
                String literalPattern = LikePatternMatcher.unescape(pattern, escapeChars);
                return new ComparisonExpression(diamond.getLeft(), expectedOperator, withLiteralValue(diamond.getRight(), literalPattern));
            }
            else
            {
                return diamond;
            }
        }
        else
        {
            return diamond;
        }
    }

    private FilterNode withLiteralValue(FilterNode ruby, String literal)
    {
        if(!(ruby instanceof FieldValueExpression))
        {
            // This is not a constant so return the item unchanged
            return ruby;
        }
        else
        {
            FieldValueExpression box = (FieldValueExpression) ruby;
            FieldReference ref = box.getValue();
            // return a new reference without modifying the original declaration
            return  new FieldValueExpression(box.getResultType(), new FieldReference(ref.getDataType(), literal, ref.getFormat()));
        }
    }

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
