/*
 * SIN operator: after the argument check, a null argument gives null, and any other argument is
 * converted to double and its sine is returned, in radians.
 */
package RenraFen;

public class SinFunction extends BaseOperator {

	public SinFunction() {
		super("SIN", 8, 1, 1);
	}

	@Override
	public Object evaluate(EvalContext context, Object[] args) throws Exception {
		checkArguments(args);

		if (isNull(args[0]))
			return null;

		double value = converter.toDouble(args[0], 0.0d);
		return Math.sin(value);
	}
}
