package RenraFen;

// AND / OR between two predicates
public enum LogicalOperator {
    And, Or
}
