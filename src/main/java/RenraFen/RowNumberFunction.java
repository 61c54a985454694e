/*
 * Non-aggregate operator named _ROW_NUMBER_ whose evaluate ignores context and operands and always
 * returns -1.
 */
package RenraFen;

public class RowNumberFunction extends BaseOperator {

    public RowNumberFunction() {
        super("_ROW_NUMBER_", 4, 0, 1);
    }

    @Override
    public boolean isAggregate() {
        return false;
    }

    @Override
    public Object evaluate(EvalContext context, Object[] operands) throws Exception {
        return Integer.valueOf(-1);
    }
}
