package RenraFen;

/**
Returns the current date.
*/
class TodayFunction extends AbstractDateFunction
{
    public TodayFunction(FunctionContext context)
    {
        super(context);
    }

    /**
     * @return the function name
     */
    @Override
    public String getName()
    {
        return "TODAY";
    }

    /**
     * @return the start of the current day
     */
    @Override
    public FieldValueExpression getStartValue()
    {
        DateValue today = new DateValue();
        // Rebuilds the date at midnight, which drops the current time of day.
        today = new DateValue(today.getYear(),  today.getMonth(), today.getDay(), 0, 0, 0);
        return new FieldValueExpression(ResultType.DATETIME, context.getFormatter().format(today));
    }

    /**
     * @return the start of the following day
     */
    @Override
    public FieldValueExpression getEndValue()
    {
        DateValue tomorrow = new DateValue();
        // A day is added before truncating, so the end is midnight after the start. The clock is
        // read again here, so calls around midnight can disagree on which day is today.
        tomorrow.addDays(1);
        tomorrow = new DateValue(tomorrow.getYear(),  tomorrow.getMonth(), tomorrow.getDay(), 0, 0, 0);
        return new FieldValueExpression(ResultType.DATETIME, context.getFormatter().format(tomorrow));
    }
}
