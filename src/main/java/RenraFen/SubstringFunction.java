/*
 * Evaluates SUBSTRING on the string form of its first argument, returning null when that argument
 * is null.
 */
package RenraFen;

/**
 * The SUBSTRING function: a 1-based start position and an optional length.
 */

public class SubstringFunction extends BaseOperator {

    /**
     * Creates the SUBSTRING function.
     */
    public SubstringFunction() {
        super("SUBSTRING", 12, 2, 3);
    }

    /** {@inheritDoc} */
    @Override
    public Object evaluate(EvalContext context, Object[] arguments) throws Exception {
        checkArguments(arguments);

        if (isNull(arguments[0])) {
            return null;
        }

        String source = converter.asString(arguments[0], (String) null);

        int start = -1;
        start = converter.asInt(arguments[1], 0);
        // The 1-based start becomes 0-based and is clamped at 0, so a start of 0 or -5 behaves
        // like 1.
        start--;

        if (start < 0) {
            start = 0;
        }

        if (start >= source.length()) {
            return "";
        }

        int length = source.length() - start;

        if (arguments.length > 2) {
            length = converter.asInt(arguments[2], 0);
        }

        if (length < 0) {
            throw FunctionErrors.create("Function",
                    FunctionErrors.localize("You must specify a positive number for the length."), new Object[0]);
        }

        // The end is clamped to the string length: "hello" with start 2 and length 3 gives "ell",
        // and with length 10 gives "ello".
        return source.substring(start, Math.min(source.length(), start + length));
    }
}
