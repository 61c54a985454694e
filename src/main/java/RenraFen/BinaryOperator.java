/*
 * Two-operand filter-node operation: an equality test and computing a result node.
 */
package RenraFen;

public interface BinaryOperator {

    public boolean isEqual(FilterNode left, FilterNode right);


    public FilterNode compute(FilterNode left, FilterNode right);

}
