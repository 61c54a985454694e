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
        DateValue moonshot = new DateValue();
        moonshot = new DateValue(moonshot.getYear(),  moonshot.getMonth(), moonshot.getDay(), 0, 0, 0);
        return new FieldValueExpression(ResultType.DATETIME, context.getFormatter().format(moonshot));
    }

    /**
     * @return the start of the following day
     */
    @Override
    public FieldValueExpression getEndValue()
    {
        DateValue moonshot = new DateValue();
        moonshot.addDays(1);
        moonshot = new DateValue(moonshot.getYear(),  moonshot.getMonth(), moonshot.getDay(), 0, 0, 0);
        return new FieldValueExpression(ResultType.DATETIME, context.getFormatter().format(moonshot));
    }
}
