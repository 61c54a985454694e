/*
 * Implements a two-argument MOD operator that returns null when either argument is null. Otherwise
 * it takes the first matching type among BigDecimal, Double, Float and Long, or falls back to int,
 * converts both arguments to it and applies Java's remainder. For example, MOD(7L, 3) takes the
 * Long branch and gives 1. The result takes the dividend's sign, so -7 and 3 give -1. An int, long
 * or BigDecimal zero divisor throws ArithmeticException, while double and float give NaN.
 */
package RenraFen;

import java.math.BigDecimal;

public class ModFunction extends BaseOperator
{

	public ModFunction()
	{
		super("MOD", -99, 2, 2);
	}

	@Override
	public Object evaluate(EvalContext context, Object[] params) throws Exception
	{
		validateArgs(params);

		Object arg1 = params[0];
		Object arg2 = params[1];

		if (isNull(arg1) || isNull(arg2)) {
			return null;
		}

		if ((arg1 instanceof BigDecimal) || (arg2 instanceof BigDecimal)) {
			BigDecimal d1 = ValueConverter.convert(arg1, new BigDecimal(0));
			BigDecimal d2 = ValueConverter.convert(arg2, new BigDecimal(0));
			return d1.remainder(d2);
		}

		if ((arg1 instanceof Double) || (arg2 instanceof Double)) {
			double d1 = ValueConverter.convert(arg1, 0.0);
			double d2 = ValueConverter.convert(arg2, 0.0);
			return d1 % d2;
		}

		if ((arg1 instanceof Float) || (arg2 instanceof Float)) {
			float f1 = ValueConverter.convert(arg1, (float)0.0);
			float f2 = ValueConverter.convert(arg2, (float)0.0);
			return f1 % f2;
		}

		if ((arg1 instanceof Long) || (arg2 instanceof Long)) {
			long l1 = ValueConverter.convert(arg1, (long)0);
			long l2 = ValueConverter.convert(arg2, (long)0);
			return l1 % l2;
		}

		int n1 = ValueConverter.convert(arg1, 0);
		int n2 = ValueConverter.convert(arg2, 0);
		return n1 % n2;
	}

}
