package RenraFen;

// Context of a scalar function evaluation (placeholder of the functions issue's class, same contract)
public class EvalContext {
    public EvalContext() {
    }
}
