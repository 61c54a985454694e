package RenraFen;

/**
 ** This function returns 1 if a specified value is a valid date/time value; otherwise, returns 0;
 **/
public class IsDateFunction extends BaseOperator {

    public IsDateFunction() {
        super("ISDATE", 4, 1, 2);
    }

    /**
     ** Evaluates the result using the given arguments against the eval context.
     **/
    @Override
    public Object evaluate(EvalContext context, Object[] arguments) throws Exception {
        checkArguments(arguments);
        // A null first argument counts as not a date.
        if (isNull(arguments[0])) return 0;
        String datetime = converter.asString(arguments[0], (String) null);
        String format = "";
        // The optional second argument is the format. A null or empty format falls back to parsing
        // without one.
        if (arguments.length > 1) {
            format = converter.asString(arguments[1], (String) null);
        }
        if (datetime == null || datetime.length() <= 0) {
            return "0";
        }
        // The parsed value is discarded; any exception thrown during parsing means the input is
        // not a date.
        try {
            if (format != null && format.length() > 0) {
                DateValue.parse(datetime, format);
            } else {
                DateValue.parse(datetime);
            }
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }
}
