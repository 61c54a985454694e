package RenraFen;

/**
 * The ISNUMERIC function provides a rudimentary check to see if a given string contains only numeric characters i.e. looks like
 * a number - an optional leading minus sign, 0..9 and at most one period/decimal point.
 */
public class IsNumericFunction extends BaseOperator {

    /**
     * Constructor.
     */
    public IsNumericFunction() {
        super("ISNUMERIC", 4, 1, 1);
    }

    /**
     * Evaluate Function.
     */
    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception {
        this.checkArgs(args);
        String in = ValueConverter.asString(args[0], (String) null);

        // empty string isn't considered numeric.
        if (in == null || in.length() == 0) {
            // The result is an integer flag, 1 or 0, not a boolean.
            return 0;
        }

        // Values starting with a zero are not considered numeric.
        if (in.startsWith("0")) {
            // Tested before the sign, so "0" and "0.5" return 0 while "-0" passes.
            return 0;
        }

        boolean sawPeriod = false;
        // Only the sign is skipped. A lone "-" or "." leaves no rejected character and returns 1.
        int start = in.startsWith("-") ? 1 : 0;
        for (int i = start; i < in.length(); i++) {
            if (in.charAt(i) == '.') {
                if (sawPeriod) {
                    return 0; // There may only be one period.
                }
                sawPeriod = true;
            } else if (!Character.isDigit(in.charAt(i))) {
                return 0; // it's not a digit or a period.
            }
        }
        return 1; // The string contained only 0..9 and at most one '.' (period).
    }
}
