package RenraFen;

/**
 * <p>An arity-2 <code>BinaryOperator</code> instance that rewrites qualified
 * identifiers as requested (to use another table ref for the qualified
 * identifier).</p>
 */
final class ExpressionRewriter implements BinaryOperator {
    // The table ref to use to qualify any identifiers.
    private TableRef expression;

    /**
     * Configures this <code>ExpressionRewriter</code> instance to the specified
     * expression instance.
     */
    public BinaryOperator withExpression(TableRef expression) {
        // Returns this for chaining. It must be called before compute.
        this.expression = expression;
        return this;
    }

    /**
     * @see BinaryOperator#isEqual(Value, Value)
     */
    @Override
    public boolean isEqual(FilterNode lvalue, FilterNode rvalue) {
        // This is the match test: only column references with no table are rewritten. rvalue is
        // ignored.
        return lvalue instanceof ColumnReference && ((ColumnReference)lvalue).getTable() == null;
    }

    /**
     * @see BinaryOperator#compute(Value, Value)
     */
    @Override
    public FilterNode compute(FilterNode lvalue, FilterNode rvalue) {
        // The cast holds only for lvalues that isEqual accepted.
        ColumnReference operand = (ColumnReference) lvalue;

        // Check if this is a qualified identifier and "transform" if necessary.
        if (operand.isQualified()) {
            // A qualified reference takes the new table but keeps its own qualifier.
            return new ColumnReferenceBuilder().withOperand(operand)
            	.withTable(this.expression)
            	.withQualifier(operand.getQualifier())
            	.build();
        }

        // Non-qualified identifier: set to expression.
        return new ColumnReferenceBuilder().withOperand(operand).withTable(this.expression).build();
    }
}
