package RenraFen;

// A date-range function (TODAY, YESTERDAY, ...): the literal start and end of its range (minimal version for the sql cluster; the functions owner's class replaces it)
public abstract class AbstractDateFunction extends BaseOperator {
    protected final FunctionContext context;

    public AbstractDateFunction(FunctionContext context) {
        this.context = context;
    }

    public abstract FieldValueExpression getStartValue();

    public abstract FieldValueExpression getEndValue();
}
