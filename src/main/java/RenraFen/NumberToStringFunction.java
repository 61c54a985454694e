/*
 * Implements STR(number [, length [, decimals]]), formatting a number into a string of up to
 * length characters, with 10 as the default length. It returns stars when the integer part does
 * not fit, and adds decimals only when room is left after the point. A negative number uses one
 * character of the length for its sign.
 */
package RenraFen;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Formats a number as a string.
 */
public class NumberToStringFunction extends BaseOperator {
	public NumberToStringFunction() {
        super("STR", 12, 1, 3);
	}

	@Override
	public Object evaluate(EvalContext context, Object[] args) throws Exception {
        double number = 0;
        int length = 0;
        int decimals = -1;
        String prefix = "";
        String spec = null;

        validateArgs(args);

		try {
			number = converter.toDouble(args[0], 0);
		} catch(Exception ex) {
			throw FunctionErrors.create("Function", FunctionErrors.localize("You must provide a number to convert."),
		            new Object[0]);
		}

		length = 10;

		if (args.length > 1) {
			length = converter.toInt(args[1], 0);

			if (length < 0) {
                throw FunctionErrors.create("Function", FunctionErrors.localize("You must specify a positive number for the length."),
                        new Object[0]);
 			}
		}

        // A length of zero yields null rather than an empty string.
        if (length == 0) return null;

		decimals = -1;
		if (args.length > 2) {
			decimals = converter.toInt(args[2], 0);
			if (decimals < 0) {
                throw FunctionErrors.create("Function", FunctionErrors.localize("You must provide a positive number for the decimal parameter."),
                        new Object[0]);
 			}
			// Decimals above 16 are clamped to 16 instead of throwing.
			if (decimals > 16) {
				decimals = 16;
			}
		}
        prefix = "";

		if (number < 0) {
			prefix = "-";
			number = java.lang.Math.abs(number);
			length -= 1;
		}

		long pre = truncateToLong(java.lang.Math.floor(number));

		spec = "";

		// For example, STR(12345, 3) gives ***. STR(-123, 3) gives ** because the sign already
		// took one character of the length.
		if (toDecimalString(pre).length() > length) {
			while (length-- > 0) spec += "*";
			return spec;
		}

		String charResult = toDecimalString(pre);
		int strLen = length - charResult.length();

		if (decimals <= 0) return prefix + charResult;
		// The point needs one character and each decimal one more, so with 1 or fewer characters
		// left only the integer part is returned.
		if (strLen <= 1) return prefix + charResult;

        strLen --;
        charResult += ".";
		double post = number % 1;

		// For example, STR(3.14159, 6, 2) leaves 4 characters after the point, so min is 2.
		int min = StrictMath.min(strLen, decimals);
        post = roundToScale(min, post);
        // Rounding can carry into the integer part; for example, 9.996 at 2 decimals rounds the
        // fraction to 1, so pre becomes 10 and its extra digit is taken from the room left.
        if (post >= 1) {
            post -= 1;
            pre++;
            strLen -= toDecimalString(pre).length() - toDecimalString(pre - 1).length();
            if (strLen <= 0) return prefix + toDecimalString(pre);
            charResult = toDecimalString(pre) + ".";
            min = StrictMath.min(strLen, decimals);
        }

        // Adding 1 before scaling keeps leading zeros. For example, 0.05 at scale 2 becomes 105,
        // and substring(1) then drops the leading 1, leaving 05.
        long tmp = truncateToLong((1 + post) * Math.pow(10, min));

        charResult += toDecimalString(tmp).substring(1);


		return prefix + charResult;
	}

    private static long truncateToLong(double number) {
        return new Double(number).longValue();
    }

    private static String toDecimalString(long number) {
        return "" + number;
    }

    private static double roundToScale(int scale, double value) {
        return new BigDecimal(value)
                .setScale(scale, RoundingMode.HALF_UP)
                .doubleValue();
    }
}
