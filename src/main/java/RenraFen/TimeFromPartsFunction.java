/*
 * TIMEFROMPARTS operator: converts five arguments to integers (hour, minutes, seconds, fraction
 * and precision), checks their ranges and returns a DateValue whose date part is fixed. Each
 * conversion failure and each range violation raises its own localized error. The fraction itself
 * is not range-checked; precision reshapes it into a six-digit value.
 */
package RenraFen;

public class TimeFromPartsFunction extends BaseOperator {
    public TimeFromPartsFunction() {
        super("TIMEFROMPARTS", 92, 5, 5);
    }

    @Override
    public Object evaluate(EvalContext p_context, Object[] p_params) throws Exception {
        validateArgs(p_params);
        int hour = 0;
        try {
            hour = converter.asInt(p_params[0], 0);
        } catch (Exception e) {
            throw FunctionErrors.create("Function", FunctionErrors.localize("Hour is not a valid value."), new Object[0]);
        }
        int minutes = 0;
        try {
            minutes = converter.asInt(p_params[1], 0);
        } catch (Exception e2) {
            throw FunctionErrors.create("Function", FunctionErrors.localize("Minutes is not a valid value."), new Object[0]);
        }
        int seconds = 0;
        try {
            seconds = converter.asInt(p_params[2], 0);
        } catch (Exception e3) {
            throw FunctionErrors.create("Function", FunctionErrors.localize("Seconds is not a valid value."), new Object[0]);
        }
        int fraction = 0;
        try {
            fraction = converter.asInt(p_params[3], 0);
        } catch (Exception e4) {
            throw FunctionErrors.create("Function", FunctionErrors.localize("Fraction is not valid."), new Object[0]);
        }
        int precision = 0;
        try {
            precision = converter.asInt(p_params[4], 0);
        } catch (Exception e5) {
            throw FunctionErrors.create("Function", FunctionErrors.localize("Precision parameter is not valid."), new Object[0]);
        }
        // Checks run in this order, so only the first violation is reported.
        if (hour < 0 || hour > 23) {
            throw FunctionErrors.create("Function", FunctionErrors.localize("Value of hour does not fall into the valid range."), new Object[0]);
        } else if (minutes < 0 || minutes > 59) {
            throw FunctionErrors.create("Function", FunctionErrors.localize("Value of minute does not fall into the valid range."), new Object[0]);
        } else if (seconds < 0 || seconds > 59) {
            throw FunctionErrors.create("Function", FunctionErrors.localize("Value of seconds does not fall into the valid range."), new Object[0]);
        } else if (precision < 0 || precision > 7) {
            throw FunctionErrors.create("Function", FunctionErrors.localize("Value of precision does not fall into the valid range."), new Object[0]);
        } else {
            // The fraction's digits are left-padded with zeros up to precision or cut to the first
            // precision digits, then right-padded to six: fraction 5 with precision 3 gives "005",
            // then "005000", so 5000; fraction 1234567 with precision 2 gives "12", then 120000.
            String fractionStr = fraction + "";
            if (precision > fractionStr.length()) {
                for (int remaining = precision - fractionStr.length(); remaining > 0; remaining--) {
                    fractionStr = "0" + fractionStr;
                }
            } else if (precision <= 0) {
                fractionStr = "";
            } else {
                fractionStr = fractionStr.substring(0, precision);
            }
            int fractionOut = 0;
            if (!StringUtils.isEmpty(fractionStr)) {
                // Only the first six digits are kept, so at precision 7 the last digit is dropped.
                fractionOut = Integer.parseInt((fractionStr + "00000").substring(0, 6));
            }
            return new DateValue(1970, 1, 1, hour, minutes, seconds, fractionOut);
        }
    }
}
