/*
 * A zero-argument LAST_YEAR operator. It returns the current date moved back one year, built from
 * a copy that holds only today's year, month and day.
 */
package RenraFen;

public class LastYearFunction extends BaseOperator {

	public LastYearFunction() {
		super("LAST_YEAR", 93, 0, 0);
	}

	@Override
	public Object evaluate(EvalContext context, Object[] args) throws Exception {
		checkArgs(args);

		DateValue current = DateValue.now();
		DateValue result = new DateValue(current.getYear(), current.getMonth(), current.getDay());
		result.addYears(-1);

		return result;
	}
	

}
