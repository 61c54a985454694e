package RenraFen;

// SQL LOWER(s): the text in lower case (also what the JDBC escape {fn LCASE(s)} is rewritten to).
public class LowerFunction extends BaseOperator {
    public LowerFunction() {
        super("LOWER", 12, 1, 1);
    }

    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception {
        checkArguments(args);
        return isNull(args[0]) ? null : converter.asString(args[0], null).toLowerCase();
    }
}
