package RenraFen;

// Evaluates script expressions to text.
public interface StringEvaluator {

    String evaluate(String scriptExpression);
}
