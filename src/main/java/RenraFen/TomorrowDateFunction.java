package RenraFen;

/**
 * Tomorrow function provides a way to return dates between the beginning and the ending  of tomorrow only.
 */
class TomorrowDateFunction extends AbstractDateFunction {

    /**
     * Default Constructor.
     *
     * @param context the function context
     */
    public TomorrowDateFunction(FunctionContext context) {
        super(context);
    }

    /**
     * Gets the expression label.
     *
     * @return the label
     */
    @Override
    public String getName() {
        return "TOMORROW";
    }

    /**
     * Gets the start value.
     *
     * @return the start date
     */
    @Override
    public FieldValueExpression getStartValue() {
        // The start is midnight at the beginning of tomorrow.
        DateValue today = new DateValue();
        today.addDays(1);
        DateValue startDate = new DateValue(today.getYear(), today.getMonth(), today.getDay(), 0, 0, 0);
        return new FieldValueExpression(ResultType.DATETIME, context.getFormatter().format(startDate));
    }

    /**
     * Gets the end value.
     *
     * @return the end date
     */
    @Override
    public FieldValueExpression getEndValue() {
        DateValue today = new DateValue();
        // The end is midnight two days ahead, so the range covers all of tomorrow. Called on the
        // 10th, it runs from the 11th 00:00:00 to the 12th 00:00:00.
        today.addDays(2);
        DateValue endDate = new DateValue(today.getYear(), today.getMonth(), today.getDay(), 0, 0, 0);
        return new FieldValueExpression(ResultType.DATETIME, context.getFormatter().format(endDate));
    }
}
