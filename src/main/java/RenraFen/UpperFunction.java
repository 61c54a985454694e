package RenraFen;

// SQL UPPER(s): the text in upper case (also what the JDBC escape {fn UCASE(s)} is rewritten to).
public class UpperFunction extends BaseOperator {
    public UpperFunction() {
        super("UPPER", 12, 1, 1);
    }

    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception {
        checkArguments(args);
        return isNull(args[0]) ? null : converter.asString(args[0], null).toUpperCase();
    }
}
