package RenraFen;

// Base of predicates (comparison, AND/OR, NOT, EXISTS) used in WHERE, ON and HAVING
public abstract class QueryExpression extends FilterNode {
}
