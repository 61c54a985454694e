package RenraFen;

// A condition that is no single comparison (e.g. EXISTS): a request cannot send it as a filter part.
public abstract class CompoundExpression extends QueryExpression {
}
