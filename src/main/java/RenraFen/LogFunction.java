/*
 * LOG function: returns the logarithm of the first argument in the base given by the second, or
 * the natural log without a second argument. For example, LOG(8, 2) = ln 8 / ln 2 = 3. A null
 * first argument gives null.
 */
package RenraFen;

public class LogFunction extends BaseOperator {

    public LogFunction() {
        super("LOG", 8, 1, 2);
    }

    @Override
    public Object evaluate(EvalContext ctx,
                    Object[] args) throws Exception {
        validateArguments(args);
        if (isNull(args[0])) return null;

        double number = converter.toDouble(args[0], 1.0);
        double base = Math.E;
        if (args.length > 1)
            base = converter.toDouble(args[1], Math.E);

        double log = Math.log(number) / Math.log(base);
        return wrapResult(log);
    }
}
