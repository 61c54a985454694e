/*
 * ROUND function: rounds the first argument half away from zero to the number of places given by
 * the second argument, which defaults to 0. Negative places round to tens, hundreds and so on. A
 * non-zero third argument truncates toward zero instead of rounding. A null first argument gives
 * null.
 */
package RenraFen;

public class RoundFunction extends BaseOperator {

    public RoundFunction() {
        super("ROUND", 8, 1, 3);
    }

    @Override
    public Object evaluate(EvalContext ctx,
                    Object[] args) throws Exception {
        validateArguments(args);
        if (isNull(args[0])) return null;

        // The number of characters after the decimal point in the text form sets a precision. The
        // value is first rounded to that precision, then to the requested places; for example,
        // "2.675" gives precision 3.
        String firstArg = converter.toText(args[0], (String)null);
        int decimal = firstArg.indexOf('.');
        int precision = 0;
        if (decimal > -1) {
            String subValue = firstArg.substring(decimal + 1);
            precision = subValue.length();
        }

        double number = converter.toDouble(args[0], 0.0);
        int places = 0;
        if (args.length > 1)
            places = converter.toInt(args[1], 0);

        boolean truncate = false;
        if (args.length > 2)
            truncate = 0 != converter.toInt(args[2], 0);

        double result;
        result = roundNearest(precision, number);
        if (truncate) {
            result = truncate(places, result);
        } else {
            result = roundNearest(places, result);
        }
        return result;
    }

    private double roundNearest(int places, double number) throws Exception {
        double rounded;
        if (places == 0) {
            rounded = roundHalfAway(number);
        } else if (places > 0) {
            double divisor = Math.pow(10, places);
            rounded = roundHalfAway(number * divisor) / divisor;
        } else {
            // For negative places the divisor is below one. With places -2, 1234 becomes 12.34,
            // which rounds to 12 and divides back to 1200.
            double divisor = Math.pow(10, places);
            double digits = number * divisor;
            // A scaled value from 0.5 up to 1 is refused. For example, 60 with places -2 gives 0.6
            // and throws.
            if (digits < 1 && digits >= 0.5)
                throw FunctionErrors.create("Function",
                        FunctionErrors.localize( "Precision parameter is not valid."));
            rounded = roundHalfAway(digits) / divisor;
        }
        return rounded;
    }

    private double roundHalfAway(double number) {
        // Rounds half away from zero: 2.5 gives 3 and -2.5 gives -3.
        int sign = number < 0 ? -1 : 1;
        return (sign * Math.floor(Math.abs(number) + 0.5));
    }

    private double truncate(int places, double number) {
        double result;
        int sign = number < 0 ? -1 : 1;
        double a = Math.abs(number);
        if (places == 0) {
            result = (sign * Math.floor(a));
        } else if (places > 0) {
            double divisor = Math.pow(10, places);
            result = (sign * Math.floor(a * divisor) / divisor);
        } else {
            // Negative places drop whole digits. For example, 1299 with places -2 gives
            // floor(12.99) = 12, times 100 = 1200.
            double divisor = Math.pow(10, Math.abs(places));
            result = (sign * Math.floor(a / divisor)) * divisor;
        }
        return result;
    }
}
