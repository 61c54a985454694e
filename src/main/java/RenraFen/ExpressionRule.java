package RenraFen;

// A rewrite of single expressions: matches picks an expression, rewrite gives its replacement
public interface ExpressionRule {
    FilterNode rewrite(FilterNode node) throws Exception;

    boolean matches(FilterNode node);
}
