package RenraFen;

// Kind of a join between two tables
public enum JoinType {
    INNER, NATURAL, LEFT, RIGHT, FULL, CROSS
}
