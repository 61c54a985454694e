package RenraFen;

// Operator of a comparison predicate
public enum ComparisonOperator {
    IS, IS_NOT, EQUAL, NOT_EQUAL, SMALLER, SMALLER_EQUAL, BIGGER, BIGGER_EQUAL, CONTAINS, IN, LIKE, DISTINCT_FROM, NOT_DISTINCT_FROM
}
