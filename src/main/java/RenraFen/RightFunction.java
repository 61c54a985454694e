/*
 * Implements RIGHT(text, count): it returns the last count characters, null if either argument is
 * null, and an error for a negative count.
 */
package RenraFen;

public class RightFunction
        extends BaseOperator {

    public RightFunction()
    {
        super("RIGHT", 12, 2, 2);
    }


    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception
    {
        checkArgs(args);

        if (isNull(args[0]) || isNull(args[1]))
            return null;

        String s = converter.toText(args[0], null);
        int pos = -1;

        int count = converter.toInt(args[1], 0);
        if (count < 0)
            throw FunctionErrors.create("Function",
                FunctionErrors.localize("You must provide a positive number for the characters to count."),
                new Object[0]);

        // Clamping at 0 returns the whole string when count exceeds its length: "abc" with 5 gives
        // start 0.
        int start = Math.max(0, s.length() - count);

        return s.substring(start, s.length());
    }

}
