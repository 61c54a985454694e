package RenraFen;

/**
 * <p>The <code>UNICODE</code> function.</p>
 */
public class UnicodeFunction extends BaseOperator {
    /**
     * Creates a new instance with the function's name and argument
     * settings.
     */
    public UnicodeFunction() {
        super("UNICODE", 4, 1, 1);
    }

    /**
     * Returns the code of the argument's first character, or 0 for null.
     *
     * @see AbstractFunction#evaluate(EvalContext, Object[])
     */
    @Override
    public Object evaluate(EvalContext ctx, Object[] args) throws Exception {
		checkArgs(args);

        if (isNull(args[0])) {
            // Both null and the empty string give 0.
            return 0;
        }

        String str = converter.asString(args[0], (String) null);
        if (str.isEmpty()) {
            return 0;
        }

        // Returns the first UTF-16 code unit, e.g. "A" gives 65. A supplementary character yields
        // its high surrogate.
        return (int)str.charAt(0);
    }
}
