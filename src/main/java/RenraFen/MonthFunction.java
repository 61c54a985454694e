package RenraFen;

/**
 * This Java class extends {@link AbstractFunction} and returns
 * MONTH of the given Date.
 * 
 */
public class MonthFunction extends BaseOperator {
    public MonthFunction()
    {
        super("MONTH", 4, 1, 1);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Object evaluate(EvalContext context, Object[] data)
            throws Exception
    {
        validateArgs(data);
        // A null argument gives null. Anything else is converted to a date before its month is
        // taken.
        if (isNull(data[0])) return null;
        return converter.convert(data[0], new DateValue()).getMonth();
    }

}
