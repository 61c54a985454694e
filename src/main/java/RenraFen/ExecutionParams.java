package RenraFen;

// The values of the '?' parameters of a statement run by a data source
public class ExecutionParams {
    private final Object[] values;

    public ExecutionParams(Object... values) {
        this.values = values;
    }

    public Object[] getValues() {
        return values;
    }
}
