package RenraFen;

/**
 * Implements SYSUTCDATETIME.
 */
public class SysUtcDateTimeFunction extends BaseOperator
{
    /**
     * Constructor.
     */
    public SysUtcDateTimeFunction() {
        super("SYSUTCDATETIME", 93, 0, 0);
    }

    /**
     * Returns the current UTC date and time.
     * 
     * @param context The EvalContext instance.
     * @return A DateTime representing the current UTC datetime.
     */
    @Override
    public Object evaluate(EvalContext context, Object[] arguments)
        throws Exception
    {
        // Arguments are checked before the current time is read; the result does not depend on
        // them.
        checkArguments(arguments);
        DateValue dateVal = DateValue.now();
        return dateVal.toUtcTimestamp();
    }
}
