/*
 * Computes the base-10 logarithm of its one argument, returning null when that argument is null.
 */
package RenraFen;

public class Log10Function extends BaseOperator {
	public Log10Function() {
		super("LOG10", 8, 1, 1);
	}

	@Override
	public Object evaluate(EvalContext context, Object[] args) throws Exception {
		this.checkArguments(args);
		return this.isNull(args[0]) ? null : this.wrapResult(Math.log10(ValueConverter.toDouble(args[0], 1.0D)));
	}
}
